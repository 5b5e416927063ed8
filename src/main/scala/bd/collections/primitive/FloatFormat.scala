/*
 * Describes Float values at four bytes each, with a Float class tag and buffers from
 * PrimitiveBuffer.makeFloat.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class FloatFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(4) // 4 bytes

  override def manifest: ClassTag[Float] = ClassTag.Float

  override def createBuffer(size: Int): PrimitiveBuffer[Float] = PrimitiveBuffer.makeFloat(size)


}
