/*
 * Describes Int values at four bytes each, with an Int class tag and buffers from
 * PrimitiveBuffer.makeInt.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class IntFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(4)// 4 bytes

  override def manifest: ClassTag[Int] = ClassTag.Int

  override def createBuffer(size: Int): PrimitiveBuffer[Int] = PrimitiveBuffer.makeInt(size)


}
