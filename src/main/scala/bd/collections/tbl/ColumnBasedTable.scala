/*
 * A table stored column by column: each inner sequence is one column, and a cell is read from its
 * column, then its row.
 */
package bd.collections.tbl

import scala.collection.immutable.IndexedSeq

class ColumnBasedTable(override val header: Header, override val columns: IndexedSeq[IndexedSeq[Any]]) extends Tbl {

  override val rowCount: Int = if (columns.isEmpty) 0 else columns(0).length
  override def columnCount: Int = columns.length

  override def value(r: Int, c: Int): Any = columns(c)(r)
  override def col(ind: Int): IndexedSeq[Any] = columns(ind)
}
