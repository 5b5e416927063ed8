/*
 * Joins tables side by side and exposes their columns as one table. The indexer turns a flat
 * column index into a part table and a column within that part.
 */
package bd.collections.tbl
import bd.common.util.CompoundIndexer

import scala.collection.immutable.IndexedSeq

class HorizontallyCompoundTbl(originalTbls: Tbl*) extends Tbl {

  /**
   * Built from the unflattened parts, which gives the same order because a nested compound's
   * header already lists its parts' columns in sequence.
   */
  override val header: Header = Header.create(originalTbls.flatMap(t => t.header.namesAndTypes))

  // nested horizontal compounds are flattened into their parts
  private val tbls: IndexedSeq[Tbl] = originalTbls.toIndexedSeq.flatMap(t => t match {
    case comp: HorizontallyCompoundTbl => comp.tbls
    case _ => IndexedSeq(t)
  })

  private val indexer = new CompoundIndexer(tbls.map(t => t.columnCount))

  override def col(ind: Int): IndexedSeq[Any] = {
    val (group, index) = indexer.compoundIndex(ind)
    tbls(group).col(index)
  }

  override def columnCount: Int = indexer.length
  /**
   * The row count comes from the first part only, and zero parts give zero rows.
   */
  override def rowCount: Int = if (tbls.isEmpty) 0 else tbls(0).rowCount
  override def value(r: Int, c: Int): Any = {
    val (group, index) = indexer.compoundIndex(c)
    tbls(group).value(r, index)
  }
}
