/*
 * Describes Long values at eight bytes each, with a Long class tag and buffers from
 * PrimitiveBuffer.makeLong.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class LongFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(8)// 8 bytes

  override def manifest: ClassTag[Long] = ClassTag.Long

  override def createBuffer(size: Int): PrimitiveBuffer[Long] = PrimitiveBuffer.makeLong(size)


}
