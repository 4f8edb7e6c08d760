/**
 * Reads the file named SVGFile plus .xmi into the extent.
 */
test.model.ModelHelper.load(extent, new java.io.File(SVGFile + ".xmi"));
