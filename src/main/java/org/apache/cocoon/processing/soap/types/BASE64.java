package org.apache.cocoon.processing.soap.types;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * BASE64 converts to and from BASE64 data
 */
public abstract class BASE64 {
	   /** class name */
   public static final String			CLASS = BASE64.class.getName();

   /**
    * Position in this string is the 6-bit value, so charAt(d) encodes. The decoders map back by
    * ranges in the same order: 'A'-'Z' 0-25, 'a'-'z' 26-51, '0'-'9' 52-61, '+' 62, '/' 63.
    */
   private static final String			s_alphabet =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";




   /**
	 * converts a BASE64 input stream to an output stream
    *
	 * @param	in	the BASE64 input stream
	 * @param	out	the anticipated resulting datastream
    *
    * @exception	IllegalArgumentException	the character is not
    *       						valid for a BASE64 encoded
    *       						string
	 */
   public static void decode(InputStream in, OutputStream out)
      throws IOException
   {
      // Lines are read with the platform default charset. Every valid character is ASCII, so any
      // ASCII-compatible charset reads them alike.
      BufferedReader r = new BufferedReader(new InputStreamReader(in));

      // each iteration decodes one line of encoded data (76 characters max)
      while (true)
      {
         String line = r.readLine();
         if (line == null)
            break;
         int len = line.length();
         // Each line must hold whole groups, so code and dataChars are never carried from one line to
         // the next. An empty line passes and yields no bytes.
         if (len > 76 || ((len % 4) != 0))
            throw new IllegalArgumentException("The encoded content is not a multiple of 4 characters");

         // decode each four character grouping
         int d, code = 0, dataChars = 0;
         for (int i = 0; i < len; i++)
         {
            char ch = line.charAt(i);

            // unpack the six bit code; pad characters add nothing
            if (ch != '=')
            {
            if (ch >= 'A' && ch <= 'Z') d = ch - 'A';
            else if (ch >= 'a' && ch <= 'z') d = ch - 'a' + 26;
            else if (ch >= '0' && ch <= '9') d = ch - '0' + 52;
            else if (ch == '+') d = 62;
            else if (ch == '/') d = 63;
            else
                  throw new IllegalArgumentException("The character is not valid for a BASE64 encoded string: <"+ch+">");
               // Only data characters are counted, so at the end of a group dataChars is 2 to 4
               // and the group yields dataChars - 1 bytes.
               code |= d;
               dataChars++;
            }

            // write the 8 bit output values
            code <<= 6;
            // True after the 4th, 8th, 12th ... character of the line.
            if (i > 0 && ((i + 1) % 4) == 0)
            {
               // Fewer than two data characters cannot form one byte, so three or four '=' in a
               // group are rejected.
               if (dataChars >= 2)
               {
                  // After four shifts by 6, the 24 group bits sit at bits 6 to 29. Two more put
                  // the first byte at bits 24 to 31. A '=' was shifted in without being ORed, so
                  // it adds zero bits.
                  code <<= 2;
                  // Four data characters give 3 bytes, "xyz=" gives 2 and "xy==" gives 1.
                  for (int nb = 0; nb < (dataChars - 1); nb++)
                  {
                        d = ((code & 0xFF000000) >>> 24);
                        out.write(d);
                     code <<= 8;
                  }

                  // Cleared per group so no bits leak into the next group.
                  dataChars = 0;
                  code = 0;
               }
               else
                  throw new IllegalArgumentException("More than two \"=\" padding characters found");
            }
         }
      }
   }




   /**
	 * decodes a BASE64 string
    *
	 * @param	astring	the BASE64 encoded string
    *
    * @return	the decoded bytestream
	 */
   public static byte[] decode(String astring)
   {
      // Strict by default: line feeds between groups are accepted and each line is limited to 76
      // characters.
      return BASE64.decode(astring, true);
   }




   /**
	 * decodes a BASE64 string
    *
	 * @param	astring	the BASE64 encoded string
	 * @param	strict	the encoded string is broken into lines of at most 76 characters?
    *
    * @return	the decoded bytestream
	 */
   public static byte[] decode(String astring, boolean strict)
   {
      int len;
      len=astring.length();
      // Sized to the input length; decoded output is at most three quarters of it.
      ByteArrayOutputStream out = new ByteArrayOutputStream(len);

      // lineChars counts the non-break characters of the current line. It is only reset at a multiple
      // of four, so lineChars % 4 also tracks the position inside the running group.
      int lineChars = 0;
      for (int i = 0, dataChars = 0, code = 0; i < len; i++)
      {
         char ch = astring.charAt(i);

         // Carriage returns are skipped.  Line feeds are only allowed if the
         // strict indicator is true, and only between 4 character groups.
         if (ch == '\r' || ch == '\n')
         {
            // A carriage return is skipped wherever it appears, even inside a group. Only a line
            // feed is checked against group boundaries.
            if (ch == '\n')
            {
               if (!strict)
                  throw new IllegalArgumentException("The encoded string contains line break");
               // If the current grouping number is not a multiple of four,
               // then there is a line break in an illegal place.
               if (lineChars % 4 != 0)
                  throw new IllegalArgumentException("The encoded string contains a line break inside 4 character group");
               // Restarting the count makes the 76 character limit apply per line.
               lineChars = 0;
            }
            continue;
         }
         // '=' is counted too, so a padded final group still completes at a multiple of four.
         lineChars++;

         // unpack the six bit code; pad characters add nothing
         int d;
         if (ch != '=')
         {
            if (ch >= 'A' && ch <= 'Z') d = ch - 'A';
            else if (ch >= 'a' && ch <= 'z') d = ch - 'a' + 26;
            else if (ch >= '0' && ch <= '9') d = ch - '0' + 52;
            else if (ch == '+') d = 62;
            else if (ch == '/') d = 63;
            else
                  throw new IllegalArgumentException("The character is not valid for a BASE64 encoded string: <"+ch+">");
            code |= d;
            dataChars++;
         }

         // write the 8 bit output values
         code <<= 6;
         // Same unpacking as the stream decoder: n data characters give n - 1 bytes.
         if (lineChars % 4 == 0)
         {
            if (dataChars >= 2)
            {
               code <<= 2;
               for (int nb = 0; nb < (dataChars - 1); nb++)
               {
                  d = ((code & 0xFF000000) >>> 24);
                  out.write(d);
                  code <<= 8;
               }

               dataChars = 0;
               code = 0;
            }
            else
               throw new IllegalArgumentException("More than two \"=\" padding characters found");
         }

         // Only strictly formed BASE64 encoded strings can have a maximum line
         // size of 76.  If the strict flag is on and the line size is greater
         // than 76, then this is an invalid conversion.
         if (strict && lineChars > 76)
            throw new IllegalArgumentException("Required line break not encountered after 76 characters");
      }

      // The number of input characters not including carriage returns
      // or line feeds must be a multiple of four.
      if (lineChars % 4 != 0)
         throw new IllegalArgumentException("The encoded content is not a multiple of 4 characters");

      // Empty input, or input of only line breaks, returns an empty array.
      return out.toByteArray();
   }




   /**
	 * converts a input stream to a BASE64 encoded output stream
    *
	 * @param	in	the input stream
	 * @param	out	the anticipated resulting BASE64 datastream
	 */
   public static void encode(InputStream in, OutputStream out)
      throws IOException
   {
      // Output goes through the platform default charset; the alphabet is ASCII.
      BufferedWriter		w = new BufferedWriter(new OutputStreamWriter(out));
      byte						b[] = new byte[512];
      int i, nb, j, d, groupBytes = 0, code = 0, count = 0;

      // each iteration encodes one buffer of input data
      while (true)
      {
         // The loop ends on the first read that returns no bytes, which for a normal stream is end
         // of input (-1).
         nb = in.read(b);
         if (nb > 0)
         {
            // each iteration takes one input byte
            for (i = 0; i < nb; i++)
            {
               // Java bytes are signed. Adding 256 maps -128..-1 to 128..255, so ORing does not
               // set the high bits of code.
               j = b[i];
               if (j < 0)
                  j = 256 + j;

               code |= j;
               // After three bytes they sit at bits 24-31, 16-23 and 8-15 of code.
               code <<= 8;

               // pack four six bit halves when we've got three input bytes
               groupBytes++;
               if (groupBytes == 3)
               {
                  for (int k = 0; k <= 3; k++)
                  {
                     // 0xFC000000 keeps the top six bits; shifting down by 26 gives an index from
                     // 0 to 63.
                     d = ((code & 0xFC000000) >>> 26);
                     w.write(s_alphabet.charAt(d));
                     code <<= 6;
                  }

                  // each iteration of four output 6 bit values gives us four
                  // encoded output chars.
                  count += 4;
                  groupBytes = 0;
                  code = 0;
                  // A line is 76 characters, that is 19 groups. newLine writes the platform line
                  // separator; the String decoder skips any '\r', so either ending decodes.
                  if (count == 76)
                  {
                     w.newLine();
                     count = 0;
                  }
               }
            }
         }
         else
            break;
      }

      // encode the remaining bytes, padded with '='
      if (groupBytes > 0)
      {
         // Shift the leftover bytes up as if zero bytes filled the group: one byte moves from bits
         // 8-15 to bits 24-31.
         for (j = groupBytes; j < 3; j++)
            code <<= 8;

         // n leftover bytes need n + 1 characters: 1 byte gives 2 characters, 2 bytes give 3.
         for (j = 0; j <= groupBytes; j++)
         {
            d = ((code & 0xFC000000) >>> 26);
            w.write(s_alphabet.charAt(d));
         code <<= 6;
         }
         // Fills the group to four characters: "==" after 1 byte, "=" after 2.
         for (; j <= 3; j++)
            w.write('=');
      }

      // Closing w flushes the buffered text and also closes out, so both streams passed in are
      // closed on return.
      in.close();
      w.close();
   }




   /**
	 * encodes a string to BASE64 
    *
	 * @param	astring	the plain data to convert
    *
    * @return	the converted data (String)
	 */
   public static String encode(String astring)
   {
      // Line breaking is on by default.
      return encode(astring, true);
   }




   /**
	 * encodes a string to BASE64 
    *
	 * @param	astring	the plain data to convert
	 * @param	bLinebreak	is a line break required?
    *
    * @return	the converted data (String)
	 */
   public static String encode(String astring, boolean bLinebreak)
   { return encode(astring.getBytes(), bLinebreak); }




   /**
	 * encodes a byte array to BASE64 
    *
	 * @param	input	the plaintext of the string data
    *
    * @return	the converted data (String)
	 */
   public static String encode(byte input[])
   {
      // Line breaking is on by default.
      return encode(input, true);
   }




   /**
	 * encodes a byte array to BASE64 
    *
	 * @param	input	the plaintext of the string data (byte array)
	 * @param	bLinebreak	is a line break required?
    *
    * @return	the converted data (String)
	 */
   public static String encode(byte input[], boolean bLinebreak)
   {
      StringBuffer w = new StringBuffer();
      int			d;

      // each iteration takes one input byte
      for (int i = 0, groupBytes = 0, nb, code = 0, count = 0, len = input.length - 1; i <= len; i++)
      {
         // Signed byte to 0..255, as in the stream encoder.
         int j = input[i];
         if (j < 0)
            j = 256 + j;

         code |= j;
         code <<= 8;

         // pack four six bit halves when we've got three input bytes
         groupBytes++;
         // A group is flushed after three bytes or at the last byte. An empty array never enters
         // the loop and yields "".
         if (groupBytes == 3 || (i == len))
         {
            // Zero-fill a short last group so its bits sit at the top of code like a full group.
            if (groupBytes < 3)
            {
               for (j = groupBytes; j < 3; j++)
                  code <<= 8;
            }

            // groupBytes + 1 characters carry data: 4 for a full group, 3 for two bytes, 2 for one.
            for (nb = 0; nb <= groupBytes; nb++)
            {
               d = ((code & 0xFC000000) >>> 26);
               w.append(s_alphabet.charAt(d));
               code <<= 6;
            }

            for (; nb <= 3; nb++)
               w.append('=');

            // each iteration of four output 6 bit values gives us four
            // encoded output chars.
            groupBytes = 0;
            code = 0;
            count += 4;
            // count resets every 76 characters whether or not a break is written. With bLinebreak,
            // "\r\n" follows every 19 groups, including at the very end when the data fills the
            // last line exactly.
            if (count == 76)
            {
               count = 0;
               if (bLinebreak)
                  w.append("\r\n");
            }
         }
      }

      return w.toString();
   }
}
