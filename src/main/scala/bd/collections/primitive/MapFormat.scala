/*
 * Describes map values as having no fixed size and an Any class tag, and stores them in a buffer
 * of references.
 */
package bd.collections.primitive;

import scala.reflect.ClassTag

case class MapFormat() extends TypeFormat {
  def dataSize: Option[Int] = None
  def manifest: ClassTag[Any] = ClassTag.Any
  def createBuffer(size: Int) = PrimitiveBuffer.makeRef[collection.immutable.Map[_, Any]](size)
}
