package bd.common.io

import java.io.InputStream

/**
 * The bytes of first, then of each array rest yields, then end of stream.
 */
class IteratorInputStream(first: Array[Byte], rest: Iterator[Array[Byte]]) extends InputStream {
  private var current = first
  private var pos = 0

  override def read(): Int = {
    while (pos >= current.length) {
      if (!rest.hasNext) return -1
      current = rest.next()
      pos = 0
    }
    pos += 1
    current(pos - 1) & 0xff
  }
}
