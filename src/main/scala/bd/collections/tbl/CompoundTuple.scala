/*
 * Joins two tuples end to end: an index below t1's length reads t1, and any larger index reads t2
 * shifted down by t1's length.
 */
package bd.collections.tbl

case class CompoundTuple(t1: Tuple, t2: Tuple) extends Tuple {
  def apply(ind: Int): Any = if (ind < t1.length) t1(ind) else t2(ind - t1.length)

  def length: Int = t1.length + t2.length
}
