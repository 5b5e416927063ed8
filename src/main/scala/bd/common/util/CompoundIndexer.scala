package bd.common.util

/**
 * Maps an index over parts laid end to end to (part, index within that part). With sizes
 * (2, 0, 3), index 2 gives (2, 0).
 */
class CompoundIndexer(sizes: IndexedSeq[Int]) {
  val length: Int = sizes.sum

  def compoundIndex(ind: Int): (Int, Int) = {
    var part = 0
    var rest = ind
    // Past the last part, sizes(part) throws IndexOutOfBoundsException.
    while (rest >= sizes(part)) {
      rest -= sizes(part)
      part += 1
    }
    (part, rest)
  }
}
