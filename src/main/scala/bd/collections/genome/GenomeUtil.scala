package bd.collections.genome

import bd.collections.primitive.PrimitiveBuffer
import bd.collections.tbl.Tuple

import scala.collection.mutable

object GenomeUtil {

  /**
   * Determine the mean and variance of all values contained in a collection of rows.
   */
  def meanVariance[T](entries: Traversable[Traversable[T]])(implicit numeric: Numeric[T]): (Double, Double) = {
    // entries is traversed four times here and in mean, so it must be re-traversable, not a
    // one-shot iterator view.
    val m = mean(entries)
    val totalBins = entries.foldLeft(0)(_ + _.size)
    val sqerr = (x: Double) => (x - m) * (x - m)
    val se = entries.foldLeft(0.0) { (x, t) => x + t.foldLeft(0.0) { (acc, v) => acc + sqerr(numeric.toDouble(v)) } }
    // Dividing by every value counted gives the population variance; empty input yields 0/0, i.e.
    // NaN.
    val variance = se / totalBins
    (m, variance)
  }
  
  /**
   * Determine the mean of all values contained in a collection of rows.
   */
  def mean[T](entries: Traversable[Traversable[T]])(implicit numeric: Numeric[T]): Double = {
    val totalBins = entries.foldLeft(0)(_ + _.size)
    val sum = entries.foldLeft(0.0) { (x, t) => x + t.foldLeft(0.0) ( _ + numeric.toDouble(_) ) }
    sum / totalBins
  }
  
  /**
   * Calculate binned counts per chromosome from an input stream of chromosomal
   * positions, binning each interval by its midpoint.
   */
  def unorderedBinnedCounts(chromPositions: Iterator[Tuple], binSize: Int): Map[String, IndexedSeq[Int]] = {
    val entries = new mutable.HashMap[String, PrimitiveBuffer.ofInt]
    chromPositions.foreach { t =>
      // Integer midpoint, then bin: start 100, end 301 gives midpoint 200, and binSize 100 gives
      // bin 2. A binSize of 0 throws.
      val bin = ((t.i(1) + t.i(2)) / 2) / binSize
      entries.getOrElseUpdate(t.s(0), new PrimitiveBuffer.ofInt(5)).increment(bin)
    }
    // toMap forces the lazy mapValues view, so extract runs once per chromosome.
    entries.mapValues(_.extract()).toMap
  }
}
