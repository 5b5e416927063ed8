/*
 * Holds exactly one value: index 0 returns it, and any other index throws
 * IndexOutOfBoundsException.
 */
package bd.collections.tbl

case class SingletonTuple(value: Any) extends Tuple {
  def apply(ind: Int): Any = 
    if (ind == 0) value else throw new IndexOutOfBoundsException

  def length: Int = 1
}
