/*
 * Describes Char values at two bytes each, with a Char class tag and buffers from
 * PrimitiveBuffer.makeChar.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

case class CharFormat() extends TypeFormat{
  override def dataSize: Option[Int] = Some(2) // 2 bytes

  override def manifest: ClassTag[Char] = ClassTag.Char

  override def createBuffer(size: Int): PrimitiveBuffer[Char] = PrimitiveBuffer.makeChar(size)


}
