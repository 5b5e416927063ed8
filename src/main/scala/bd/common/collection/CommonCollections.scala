package bd.common.collection

object CommonCollections {
  /**
   * The indices 0 until n in the comparator's order; equal indices keep their order.
   */
  def sortedInds(n: Int, comparator: java.util.Comparator[Int]): collection.IndexedSeq[Int] =
    (0 until n).sorted(Ordering.comparatorToOrdering(comparator))
}
