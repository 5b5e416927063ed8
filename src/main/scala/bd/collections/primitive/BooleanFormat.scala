/*
 * Describes Boolean values at one byte each, with a Boolean class tag and buffers from
 * PrimitiveBuffer.makeBoolean.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class BooleanFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(1) // 1 byte

  override def manifest: ClassTag[Boolean] = ClassTag.Boolean

  override def createBuffer(size: Int): PrimitiveBuffer[Boolean] = PrimitiveBuffer.makeBoolean(size)

}
