/*
 * Describes variable-size string values that report an Any class tag but get buffers of String
 * references.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class LongStringFormat() extends TypeFormat{
  override def dataSize: Option[Int] = None// variable size

  override def manifest: ClassTag[Any] = ClassTag.Any

  override def createBuffer(size: Int): PrimitiveBuffer[String] = PrimitiveBuffer.makeRef[String](size)


}
