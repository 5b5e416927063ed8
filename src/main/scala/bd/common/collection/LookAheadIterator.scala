package bd.common.collection

/**
 * An iterator whose subclasses give each value through getNextValue, None ending it. One value is
 * read ahead, on the first hasNext or next, so hasNext is right.
 */
abstract class LookAheadIterator[T] extends Iterator[T] {
  // null until the next value has been read; None once the values have ended.
  private var ahead: Option[T] = null

  protected def getNextValue(): Option[T]

  private def lookAhead(): Option[T] = {
    if (ahead == null) ahead = getNextValue()
    ahead
  }

  override def hasNext: Boolean = lookAhead().isDefined

  override def next(): T = {
    val result = lookAhead().getOrElse(throw new NoSuchElementException("next on empty iterator"))
    ahead = null
    result
  }
}
