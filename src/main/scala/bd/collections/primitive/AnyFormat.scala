/*
 * Describes values of any type: no fixed byte size, an Any class tag, and buffers from
 * PrimitiveBuffer.makeRef[Any].
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class AnyFormat() extends TypeFormat{
  override def dataSize: Option[Int] = None // variable size

  override def manifest: ClassTag[Any] = ClassTag.Any

  override def createBuffer(size: Int): PrimitiveBuffer[Any] = PrimitiveBuffer.makeRef[Any](size)

}
