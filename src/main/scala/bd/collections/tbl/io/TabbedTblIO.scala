/*
 * Converts tables to and from tab-separated text, with the header names as the first line and each
 * row as one line of tab-joined fields. Output goes to a Writer directly or through an InputStream
 * that produces UTF-8 lines lazily. Reading takes column names from the first line, gives every
 * column a string format, and returns a TblIterator that stays one line ahead of its caller on the
 * BufferedReader.
 */
package bd.collections.tbl.io

import java.io.{BufferedReader, InputStream, Writer}
import java.nio.charset.Charset

import scala.collection.mutable.Buffer

import bd.collections.primitive.{PrimitiveBuffer, StringFormat, TypeFormat}
import bd.collections._
import bd.collections.tbl.{Header, Tuple, TblIterator}
import bd.common.io.{IteratorInputStream, Streamable}

object TabbedTblIO {
  def toInputStream(tbl: TblIterator): InputStream = {
    val charset = Charset.forName("UTF-8")
    def rowBytes(r: Seq[Any]) = {
      val line = r.mkString("", "\t", "\n")
      line.getBytes(charset)
      }
    // Rows are turned into bytes only as the stream pulls them, after the header line's bytes.
    val iter = tbl.iter.map(rowBytes)
    new IteratorInputStream(rowBytes(tbl.header.names), iter)
    }

  def toStreamable(tbl: TblIterator): Streamable = new TSVStreamable(tbl)

  def write(tbl: TblIterator, out: Writer): Unit = {
    writeHeader(tbl.header.names, out)
    writeData(tbl, out)
    }

  def writeHeader(names: Seq[String], out: Writer): Unit = {
    out.write(names.mkString("\t"))
    out.write("\n")
    }

  def writeData(tbl: TblIterator, out: Writer): Unit = {
    val iter = tbl.iter
    while(iter.hasNext) {
      out.write(iter.next().mkString("\t"))
      out.write("\n")
      }
    }

  def read(in: BufferedReader): TblIterator = {
    val line = in.readLine()
    val names = line.split("\t").toIndexedSeq
    read(names, in)
    }

  def read(names: IndexedSeq[String], in: BufferedReader): TblIterator = {
    // Every column gets StringFormat because fields come back as raw substrings of the line.
    val types = names.map(_ => (new StringFormat: TypeFormat))
    val header = Header.create(names.toIndexedSeq, types.toIndexedSeq)
    read(header, in)
    }

  def read(header: Header, in: BufferedReader): TblIterator = {
    val iter = new BufferedIterator[Tuple] {
      private var nextLine:String = null
      // positions of the tab separators, with -1 before the first field and the line length after the last
      private var boundaries:Buffer[Int] = null
      private var headVal:Tuple = null

      // Reading the first line here lets hasNext answer before any call to next.
      advance()

      def advance(): Unit = {
        nextLine = in.readLine()
        boundaries = PrimitiveBuffer.create(header.size)
        if (nextLine != null) {
          var ind = -1
          do {
            // For "a\tb" the boundaries become -1, 1, 3, so field 0 is substring(0, 1) and field 1
            // is substring(2, 3).
            boundaries.append(ind)
            ind = nextLine.indexOf('\t', ind + 1)
            } while (ind >= 0)
          boundaries.append(nextLine.length)
          }
        headVal = null
        }

      def hasNext(): Boolean = nextLine!=null

      def head: Tuple = {
        // The tuple is built once per line and cached until advance clears headVal.
        if(headVal == null && nextLine != null) {
          headVal = new Tuple {
            // Capturing the line and its boundaries keeps a returned tuple valid after advance
            // replaces both.
            private val line = nextLine
            private val splitPoints = boundaries
            override def apply(ind: Int): String = {
              // A field index past those present on the line yields an empty string.
              if (ind+1 < splitPoints.length) {
                val start = splitPoints(ind) + 1
                val end = splitPoints(ind + 1)
                line.substring(start, end)
                }
              else ""
              }
            override def length: Int = header.size
            }
          }
        headVal
        }

      def next(): Tuple = {
        val result = head
        advance()
        result
        }
      }
    new TblIterator(header, iter)
    }
  }
