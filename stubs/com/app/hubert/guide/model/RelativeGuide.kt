// Stand-in for NewbieGuide's RelativeGuide (library not served): a layout placed next to a
// highlight. Callers always pass null, so it carries nothing here.
package com.app.hubert.guide.model

class RelativeGuide
