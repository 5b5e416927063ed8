/*
 * Tests tables: building them from products, tuples, columns and a sorting builder, and reading
 * cells, rows and columns. Equality and hashing hold across table implementations. Side-by-side
 * and stacked compound tables index into their parts, including empty and nested parts. Tuples and
 * headers join and compare, and streamed row iterators map, filter, find and combine.
 */
package bd.collections.tbl

import bd.collections.primitive.{AnyFormat, IntFormat, StringFormat}
import org.junit.Assert._
import org.junit.Test

class TblTest {
  private val header = Header(("name", StringFormat()), ("n", IntFormat()))
  private val tbl = Tbl(header, Seq(("a", 1), ("b", 2), ("c", 3)))

  @Test def buildTables(): Unit = {
    // Values are converted to their column's format, so "2" and 3.0 become Int 2 and 3 and the
    // table equals tbl.
    val fromProduct = Tbl((("name", StringFormat()), ("n", IntFormat())), Seq(("a", 1), ("b", "2"), ("c", 3.0)))
    assertEquals(tbl, fromProduct)
    assertEquals(tbl, Tbl.createFromRows(header.namesAndTypes, Vector(Tuple.fromVarArgs("a", 1), Tuple.fromVarArgs("b", 2), Tuple.fromVarArgs("c", 3))))
    assertEquals(tbl, Tbl.createFromCols(header, Vector(Vector("a", "b", "c"), Vector(1, 2, 3))))

    val builder = new TblBuilder(header.namesAndTypes)
    builder.add(Tuple.fromVarArgs("c", 3))
    builder.add(Tuple.fromVarArgs("a", 1))
    builder.add(Tuple.fromVarArgs("b", 2))
    // The builder got c, a, b; ordering by column 1 (3, 1, 2) yields a, b, c.
    val sorted = builder.extractSorted(new java.util.Comparator[Tuple] {
      def compare(x: Tuple, y: Tuple): Int = x.i(1) - y.i(1)
    })
    assertEquals(tbl, sorted)
    assertTrue(sorted.isInstanceOf[ColumnBasedTable])
    assertEquals(0, new ColumnBasedTable(Header(), Vector()).rowCount)

    try {
      // A Tuple1 holding only a name is not a (name, format) pair, so this throws
      // IllegalArgumentException.
      Tbl(Tuple1("name"), Seq())
      fail("a header entry must be a (String, TypeFormat) pair")
    } catch { case _: IllegalArgumentException => }
  }

  @Test def readTables(): Unit = {
    assertEquals(3, tbl.rowCount)
    assertEquals(2, tbl.columnCount)
    assertEquals(2, tbl.value(1, 1))
    assertEquals(Seq("b", 2), tbl.row(1))
    assertEquals(Seq(1, 2, 3), tbl.col(1))
    assertEquals(Seq(Seq("a", "b", "c"), Seq(1, 2, 3)), tbl.columns)
    assertEquals(Seq(Seq("a", 1), Seq("b", 2), Seq("c", 3)), tbl.rows)
    assertEquals(List("a", "b", "c"), tbl.iterator.iter.map(_.s(0)).toList)
    assertEquals(Tbl(header, Seq(("b", 2), ("c", 3))), tbl.filter(_.i(1) > 1))
    assertEquals(Some(Seq("c", 3)), tbl.find(_.s(0) == "c"))
    assertEquals(None, tbl.find(_.i(1) > 3))

    // Other implementations with the same header and values are equal and hash alike.
    val other = new VerticallyCompoundTbl(header, Vector(tbl))
    assertEquals(tbl, other)
    assertEquals(other, tbl)
    assertEquals(tbl.hashCode, other.hashCode)
    // The values match, but name's format differs, so the formats take part in equality.
    assertNotEquals(tbl, Tbl(Header(("name", AnyFormat()), ("n", IntFormat())), Seq(("a", 1), ("b", 2), ("c", 3))))
    assertNotEquals(tbl, Tbl(header, Seq(("a", 1), ("b", 2), ("c", 4))))
  }

  @Test def joinTables(): Unit = {
    val left = Tbl(Header(("name", StringFormat())), Seq(Tuple1("a"), Tuple1("b")))
    val right = Tbl(Header(("n", IntFormat())), Seq(Tuple1(1), Tuple1(2)))
    val flag = Tbl(Header(("f", AnyFormat())), Seq(Tuple1(true), Tuple1(false)))
    // Nesting flattens the columns: name, n, f; col(1) reaches into the inner right table.
    val side = new HorizontallyCompoundTbl(new HorizontallyCompoundTbl(left, right), flag)
    assertEquals(header :+ (("f", AnyFormat())), side.header)
    assertEquals(3, side.columnCount)
    assertEquals(Seq(Seq("a", 1, true), Seq("b", 2, false)), side.rows)
    assertEquals(Seq(1, 2), side.col(1))

    val below = new VerticallyCompoundTbl(header, Vector(Tbl(header, Seq(("a", 1))), Tbl(header, Seq(("b", 2), ("c", 3)))))
    assertEquals(3, below.rowCount)
    assertEquals(tbl, below)
  }

  @Test def compoundIndexingAcrossParts(): Unit = {
    val none = Tbl(header, Seq())
    // Part row counts are 0, 1 and 2, the last split again as 0 and 2. Row 2 therefore lands in
    // the nested part's second sub-table at its index 1: ("c", 3).
    val below = new VerticallyCompoundTbl(header,
      Vector(none, Tbl(header, Seq(("a", 1))), new VerticallyCompoundTbl(header, Vector(none, Tbl(header, Seq(("b", 2), ("c", 3)))))))
    assertEquals(Seq("a", "b", "c"), below.col(0))
    assertEquals(3, below.value(2, 1))
    try {
      // The parts hold 3 rows in all, so index 3 runs past every part and throws.
      below.row(3)
      fail("a row past the last part")
    } catch { case _: IndexOutOfBoundsException => }

    val empty = Tbl(Header(), Seq())
    // Column counts are 0, 2, 0 and 2, so there are 4 columns, and row 2 joins row 2 of both
    // copies of tbl.
    val side = new HorizontallyCompoundTbl(empty, tbl, empty, tbl)
    assertEquals(4, side.columnCount)
    assertEquals(Seq("c", 3, "c", 3), side.row(2))
  }

  @Test def tuplesAndHeaders(): Unit = {
    val t = Tuple.fromVarArgs(1, 2) ++ Tuple.singleton(3)
    assertTrue(t.isInstanceOf[SeqTuple])
    assertEquals(Seq(1, 2, 3), t)
    assertEquals(t, Tuple.fromSeq(Vector(1, 2, 3)))
    assertEquals(t, Tuple.fromProduct((1, 2, 3)))
    assertEquals(t, Tuple(List(1, 2, 3)))
    assertEquals(t, Tuple.compound(Tuple.fromVarArgs(1), Tuple.fromVarArgs(2, 3)))
    assertEquals(Seq(2, 3), new SubTuple(Vector(1, 2, 3, 4), 1, 3))
    // The singleton covers index 0, so index 2 is index 1 of (2, 3), which is 3.
    assertEquals(3, CompoundTuple(SingletonTuple(1), Tuple.fromVarArgs(2, 3))(2))
    try {
      SingletonTuple(1)(1)
      fail("a singleton has only index 0")
    } catch { case _: IndexOutOfBoundsException => }

    val h = Header.create(Vector("name"), Vector(StringFormat())) :+ (("n", IntFormat()))
    assertEquals(header, h)
    assertEquals(header.hashCode, h.hashCode)
    assertEquals(Header(("x", AnyFormat()), ("name", StringFormat()), ("n", IntFormat())), ("x", AnyFormat()) +: header)
    assertEquals(Header.create(Seq(("name", StringFormat()), ("n", IntFormat()), ("x", AnyFormat()))), header ++ Header(("x", AnyFormat())))
    // Same entries in another order are unequal, so a header's order counts.
    assertNotEquals(header, Header(("n", IntFormat()), ("name", StringFormat())))
    assertEquals(Vector(("name", StringFormat()), ("n", IntFormat())), header.namesAndTypes)
    assertEquals("Header[(name,StringFormat()), (n,IntFormat())]", header.toString)
  }

  @Test def streamedProcessing(): Unit = {
    val doubled = tbl.iterator.mapTable(Header(("n2", IntFormat())))(r => Tuple.singleton(r.i(1) * 2))
    assertEquals(Tbl(Header(("n2", IntFormat())), Seq(Tuple1(2), Tuple1(4), Tuple1(6))), doubled.toTbl)

    // Each row repeats n times, giving 1+2+3 = 6 rows; dropping "a" leaves b, b, c, c, c.
    val repeated = tbl.iterator.flatMapTable(header)(r => Seq.fill(r.i(1))(r)).filter(_.s(0) != "a")
    assertEquals(List("b", "b", "c", "c", "c"), repeated.iter.map(_.s(0)).toList)
    assertEquals(Some(Seq("b", 2)), tbl.iterator.find(_.i(1) == 2))

    val short = Tbl(Header(("x", IntFormat())), Seq(Tuple1(9), Tuple1(8)))
    // Rows are joined side by side and stop at the shorter input, so there are two rows and no
    // third.
    val combined = tbl.iterator.combine(short.iterator)
    assertTrue(combined.hasNext)
    assertEquals(List(Seq("a", 1, 9), Seq("b", 2, 8)), combined.toList)
    assertFalse(combined.hasNext)
  }
}
