/*
 * Shows an IndexedSeq as a tuple, passing indexing and length straight to the sequence.
 */
package bd.collections.tbl

class SeqTuple(seq: IndexedSeq[Any]) extends Tuple {
  def apply(ind: Int): Any = seq(ind)
  def length: Int = seq.length
}
