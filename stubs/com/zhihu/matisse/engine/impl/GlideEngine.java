// Stand-in for Matisse's com.zhihu.matisse.engine.impl.GlideEngine (library not served): the Glide
// ImageEngine.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
