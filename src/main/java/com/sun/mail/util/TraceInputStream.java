/*
 * Input stream wrapper that, while tracing is on, copies every byte it reads to a second stream,
 * either raw or, with quoting on, in printable form. Both flags start off, so a new instance only
 * passes data through until setTrace(true) is called.
 */
package com.sun.mail.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TraceInputStream extends FilterInputStream {
   private boolean trace = false;

   private boolean quote = false;

   private OutputStream traceOut;

   public TraceInputStream(InputStream in,OutputStream traceStream)
   {
      super(in);
      traceOut = traceStream;
   }

   public void setTrace(boolean trace)
   {
      this.trace = trace;
   }

   public void setQuote(boolean quote)
   {
      this.quote = quote;
   }

   public int read()throws IOException
   {
      int b = in.read();
      if (trace) {
         // End of stream (-1) is never copied to the trace.
         if (b != -1) {
            if (quote)
               writeByte(b);
            else
               traceOut.write(b);
         }
      }
      return b;
   }

   public int read(byte b[],int off,int len)throws IOException
   {
      int count = in.read(b,off,len);
      // Only the bytes actually read, from off for count bytes, are traced.
      if (trace && count != -1) {
         if (quote) {
            for (int i = 0;i < count;i++)
               writeByte(b[off + i]);
         } else
            traceOut.write(b,off,count);
      }
      return count;
   }

   private final void writeByte(int b)throws IOException
   {
      // Masks to 0..255 because array bytes arrive sign-extended; for example, (byte)0xC1 arrives
      // as -63.
      b &= 0xff;
      // High bytes get an M- prefix and lose bit 7; for example, 0xC1 prints as M-A.
      if ((b) > 0x7f) {
         traceOut.write('M');
         traceOut.write('-');
         b = b & 0x7f;
      }
      if (b == '\r') {
         traceOut.write('\\');
         traceOut.write('r');
      } else if (b == '\n') {
         traceOut.write('\\');
         traceOut.write('n');
         // The newline is written escaped and then as a real line break, so the trace keeps the
         // stream's line layout.
         traceOut.write('\n');
      } else if (b == '\t') {
         traceOut.write('\\');
         traceOut.write('t');
      } else if (b < ' ') {
         traceOut.write('^');
         // Other control bytes use caret notation; for example, 0x01 plus '@' (0x40) gives 0x41,
         // printed as ^A.
         traceOut.write(b + '@');
      } else {
         traceOut.write(b);
      }
   }
}
