package bd.collections.genome

/**
 * A class that stores a region of a chromosome.
 * Doesn't actually attempt to load anything.
 */
private[genome] case class ChromRegion(chrom: String, start: Int, end: Int)

// Helper object for parsing and exception handling.
private[genome] object ChromRegion {
    // Parses a region from a chromosome coordinate.
    // Returns None if there is a parsing error.
    def parse(x: String): Option[ChromRegion] = {
        // Only the first colon splits, so a chromosome name cannot contain ':'.
        val colonInd = x.indexOf(':')
        if (colonInd < 0) return None
        val chrom = x.substring(0, colonInd)

        val span = x.substring(colonInd + 1)
        val dashInd = span.indexOf('-')
        if (dashInd < 0) return None
        
        try {
            val start = span.substring(0, dashInd)
            val end = span.substring(dashInd + 1)
            // Parse failures, including empty or overflowing numbers, become None. "chr1:100-200"
            // gives ("chr1", 100, 200).
            Some(ChromRegion(chrom, start.toInt, end.toInt))
        }
        catch { case e: Exception => None }
    }
}
