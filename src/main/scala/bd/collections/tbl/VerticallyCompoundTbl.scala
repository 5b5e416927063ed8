/*
 * Stacks tables on top of one another under a single header supplied by the caller. The indexer is
 * sized from each part's length and maps a flat row index to a part table and a row within it.
 */
package bd.collections.tbl
import bd.common.util.CompoundIndexer

import scala.collection.immutable.IndexedSeq

class VerticallyCompoundTbl(
  override val header: Header,
  originalTbls: IndexedSeq[Tbl]) extends Tbl {

  // nested vertical compounds are flattened into their parts
  private val tbls: IndexedSeq[Tbl] = originalTbls.flatMap(t => t match {
    case comp: VerticallyCompoundTbl => comp.tbls
    case _ => IndexedSeq(t)
  })

  private val indexer = new CompoundIndexer(tbls.map(t => t.length))

  override def columnCount: Int = header.size
  override def rowCount: Int = indexer.length
  override def row(ind: Int): Tuple = {
    val (group, index) = indexer.compoundIndex(ind)
    tbls(group).row(index)
  }
  /**
   * Reads a cell by fetching the whole row first, then indexing its column.
   */
  override def value(r: Int, c: Int): Any = row(r)(c)
}
