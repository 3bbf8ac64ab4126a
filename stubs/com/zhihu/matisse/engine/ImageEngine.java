// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine (library not served): the thumbnail
// loader handed to SelectionCreator.imageEngine; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
