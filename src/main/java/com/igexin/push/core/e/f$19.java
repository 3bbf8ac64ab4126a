/*
 * Task whose a_ calls f.a(), then passes a value from f, a code chosen by flag, and the converted
 * data to f.a.
 */
package com.igexin.push.core.e;

public final class f$19 extends com.igexin.push.a.d {
   // $FF: synthetic field
   final f outer;

   // $FF: synthetic field
   final boolean flag;

   // $FF: synthetic field
   final String data;

   public f$19(f outer, boolean flag, String data) {
      this.outer = outer;
      this.flag = flag;
      this.data = data;
   }

   @Override
   public final void a_() throws Exception {
      f.a();
      // A true flag sends 50 and a false flag sends 49; data goes through f.access$7000 before the
      // call.
      f.a(f.access$2700(), this.flag ? 50 : 49, f.access$7000(this.data));
   }
}
