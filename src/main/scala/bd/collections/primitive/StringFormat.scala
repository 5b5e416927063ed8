/*
 * Describes variable-size string values: dataSize is None, the class tag is Any, and buffers hold
 * String references.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class StringFormat() extends TypeFormat{
  override def dataSize: Option[Int] = None// variable size

  override def manifest: ClassTag[Any] = ClassTag.Any

  override def createBuffer(size: Int): PrimitiveBuffer[String] = PrimitiveBuffer.makeRef[String](size)


}
