/*
 * Views seq from start up to endExclusive. For example, start 2 and endExclusive 5 give length 3,
 * and index 0 reads seq(2).
 */
package bd.collections.tbl

class SubTuple(seq: IndexedSeq[Any], start: Int, endExclusive: Int) extends Tuple {
  def apply(ind: Int): Any = seq(ind + start)
  def length: Int = endExclusive - start
}
