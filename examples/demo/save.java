/**
 * Saves the extent to SVGFile plus .xmi, also passing SVGFile itself.
 */
test.model.ModelHelper.save(extent, new java.io.File(SVGFile + ".xmi"), new java.io.File(SVGFile));
