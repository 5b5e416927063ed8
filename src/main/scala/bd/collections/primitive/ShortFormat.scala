/*
 * Describes Short values at two bytes each, with a Short class tag and buffers from
 * PrimitiveBuffer.makeShort.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class ShortFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(2)// 2 bytes

  override def manifest: ClassTag[Short] = ClassTag.Short

  override def createBuffer(size: Int): PrimitiveBuffer[Short] = PrimitiveBuffer.makeShort(size)


}
