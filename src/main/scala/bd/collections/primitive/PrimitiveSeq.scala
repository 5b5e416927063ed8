package bd.collections.primitive

import scala.runtime.ScalaRunTime.array_apply

/**
 * An immutable sequence over the first length elements of a backing array that no buffer holds
 * any more.
 */
class PrimitiveSeq[T](override val length: Int, array: AnyRef) extends collection.immutable.IndexedSeq[T] {
  override def apply(index: Int): T = {
    // The array may be longer than length, so the index is checked against length.
    if (index < 0 || index >= length) throw new IndexOutOfBoundsException(index.toString)
    array_apply(array, index).asInstanceOf[T]
  }
}

object PrimitiveSeq {
  /**
   * Takes over the buffer's array, so the buffer must not be used afterwards.
   */
  def fromBuffer[T](buffer: PrimitiveBuffer[T]): PrimitiveSeq[T] = {
    val (length, array) = buffer.extractInfo()
    new PrimitiveSeq[T](length, array)
  }
}
