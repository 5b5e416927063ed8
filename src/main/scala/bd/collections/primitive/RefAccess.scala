/*
 * Reads reference elements by casting the backing array to Array[Object], then casting the element
 * to T.
 */
package bd.collections.primitive

trait RefAccess[T] extends ArrayAccess[T] {
    @inline
    override def apply(index: Int): T = array.asInstanceOf[Array[Object]](index).asInstanceOf[T]
}
