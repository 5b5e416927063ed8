/*
 * Collects rows into one buffer per header column and builds a Tbl from those columns.
 * extractSorted checks whether the rows are already in order. If they are not, it reorders every
 * buffer by the same index order before extracting.
 */
package bd.collections.tbl

import bd.collections.primitive.{PrimitiveBuffer, TypeFormat}
import bd.common.collection.CommonCollections._

class TblBuilder(val header: Header) {
  private val entries = header.dataTypes.map(_.createBuffer()).asInstanceOf[IndexedSeq[PrimitiveBuffer[Any]]]

  def this(h: IndexedSeq[(String, TypeFormat)]) = {
    this(Header.apply(h:_*))
  }

  def extract(): Tbl = {
    val cols = entries.map(_.extract()).toIndexedSeq
    Tbl.createFromCols(header, cols)
  }

  def extractSorted(comp: java.util.Comparator[Tuple]): Tbl = {
    val rowComparator = new java.util.Comparator[Int] {
      // Indices are compared through row views, so the rows are never copied.
      override def compare(x: Int, y: Int): Int = comp.compare(row(x), row(y))
    }

    // Reorder the columns only when the rows are not already in order.
    if (!(0 until currentLength - 1).forall(i => rowComparator.compare(i, i + 1) <= 0)) {
      val inds = sortedInds(currentLength, rowComparator)
      entries.foreach(_.reorder(inds))
    }
    extract()
  }

  /**
   * The length is taken from the first column, and an empty header gives 0.
   */
  def currentLength: Int = if (entries.length == 0) 0 else entries(0).length

  def row(ind: Int): Tuple = new Tuple {

    // Each value is read from the buffer when asked for, so a later add or reorder changes what an
    // existing view returns.
    override def apply(i: Int): Any = entries(i)(ind)

    override def length: Int = entries.length

  }

  /**
   * Values are appended to columns by position, so t must give at least one value for each column.
   */
  def add(t: Tuple): Unit = (0 until entries.length).foreach(i => {
    entries(i).safeAppend(t(i))
  })

}
