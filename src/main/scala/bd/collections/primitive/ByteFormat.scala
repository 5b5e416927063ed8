/*
 * Describes Byte values at one byte each, with a Byte class tag and buffers from
 * PrimitiveBuffer.makeByte.
 */
package bd.collections.primitive

import scala.reflect.ClassTag

  case class ByteFormat() extends TypeFormat{
    override def dataSize: Option[Int] = Some(1) // 1 byte

    override def manifest: ClassTag[Byte] = ClassTag.Byte

    override def createBuffer(size: Int): PrimitiveBuffer[Byte] = PrimitiveBuffer.makeByte(size)

  }
