/*
 * Tests tab-separated table IO: names come from the first line or are passed in, all columns are
 * strings unless a typed header is given, short lines are padded, and writing, streaming and byte
 * output reproduce the input text.
 */
package bd.collections.tbl.io

import java.io.{BufferedReader, ByteArrayOutputStream, StringReader, StringWriter}

import bd.collections.primitive.{IntFormat, StringFormat}
import bd.collections.tbl.{Header, Tbl}
import org.junit.Assert._
import org.junit.Test

import scala.io.Source

class TabbedTblIOTest {
  private val text = "chrom\tstart\nchr1\t5\nchr2\t7\n"
  private def reader(s: String) = new BufferedReader(new StringReader(s))

  @Test def readTsv(): Unit = {
    val strings = Header(("chrom", StringFormat()), ("start", StringFormat()))
    // The first line supplies the names and every column reads as a string.
    val tbl = TabbedTblIO.read(reader(text)).toTbl
    assertEquals(Tbl(strings, Seq(("chr1", "5"), ("chr2", "7"))), tbl)
    assertEquals(tbl, TabbedTblIO.read(Vector("chrom", "start"), reader("chr1\t5\nchr2\t7\n")).toTbl)

    val typed = Header(("chrom", StringFormat()), ("start", IntFormat()))
    // A typed header turns start into Int, and the last line lacks a newline yet is still read.
    assertEquals(Tbl(typed, Seq(("chr1", 5), ("chr2", 7))), TabbedTblIO.read(typed, reader("chr1\t5\nchr2\t7")).toTbl)
  }

  @Test def shortRowsGiveEmptyFields(): Unit = {
    val header = Header(("a", StringFormat()), ("b", StringFormat()), ("c", StringFormat()))
    // Missing fields become "", a blank line gives three empty fields, and the extra field w
    // beyond the header's three is dropped.
    val rows = TabbedTblIO.read(header, reader("x\ty\n\nx\t\tz\tw\n")).iter.toList
    assertEquals(List(Seq("x", "y", ""), Seq("", "", ""), Seq("x", "", "z")), rows)
  }

  @Test def writeTsv(): Unit = {
    val out = new StringWriter
    TabbedTblIO.write(TabbedTblIO.read(reader(text)), out)
    // Writing reproduces the text exactly, including the final newline.
    assertEquals(text, out.toString)

    val parts = new StringWriter
    TabbedTblIO.writeHeader(Seq("chrom", "start"), parts)
    TabbedTblIO.writeData(TabbedTblIO.read(reader(text)), parts)
    assertEquals(text, parts.toString)

    assertEquals(text, Source.fromInputStream(TabbedTblIO.toInputStream(TabbedTblIO.read(reader(text))), "UTF-8").mkString)
    assertEquals(text, Source.fromInputStream(TabbedTblIO.toStreamable(TabbedTblIO.read(reader(text))).inputStream, "UTF-8").mkString)
    val bytes = new ByteArrayOutputStream
    TabbedTblIO.toStreamable(TabbedTblIO.read(reader(text))).writeTo(bytes)
    assertEquals(text, bytes.toString("UTF-8"))
  }
}
