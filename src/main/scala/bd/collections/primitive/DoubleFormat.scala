/*
 * Describes Double values at eight bytes each, with a Double class tag and buffers from
 * PrimitiveBuffer.makeDouble.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class DoubleFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(8) // 8 bytes

  override def manifest: ClassTag[Double] = ClassTag.Double

  override def createBuffer(size: Int): PrimitiveBuffer[Double] = PrimitiveBuffer.makeDouble(size)


}
