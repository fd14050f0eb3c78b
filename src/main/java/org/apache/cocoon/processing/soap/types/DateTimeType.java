package org.apache.cocoon.processing.soap.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.cocoon.processing.soap.HrefTable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>dateTime</code> data
 */
public class DateTimeType extends SoapType
{
   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	primitiveClass			the primitive class
	 * @param	obj				the initial object value
	 * @param	forceTagName			the name of the tag or "" to use default
	 */
   public DateTimeType(HashMap typesMap, Class primitiveClass, Object obj, String forceTagName)
   {
      super(typesMap, primitiveClass, obj, forceTagName);

      m_primitiveClass = Date.class;

      m_XSIType = "dateTime";
   }




   /**
	 * class initializer
	 *
	 * @param	typesMap
	 * @param	node				the data node
	 */
   public DateTimeType(HashMap typesMap, Node node, HrefTable hrefTable)
   {
      super(typesMap, node, hrefTable);

      m_primitiveClass = Date.class;

      m_XSIType = "dateTime";
   }




   /**
    * @param date adjust the date for fractional seconds
    * @param string the formatted string to pull the fractional seconds from
    * @param decimalPos the subscript of the decimal
    * @param timezonePos the subscript of the timezone if it exists
    */
   private void adjustForFractionalSeconds(Date date, String string, int decimalPos, int timezonePos)
   {
      long	fractional;
      int	numPlaces;
      String partialSecs;
      // The fraction runs from after the '.' to the timezone sign, or to the end (less a UTC 'Z')
      // when there is none.
      if (timezonePos == -1)
         partialSecs = string.substring(decimalPos+1).replace("Z", "");
      else
         partialSecs = string.substring(decimalPos+1, timezonePos);

      numPlaces = partialSecs.length();
      // Only milliseconds are kept, and extra digits are dropped, not rounded. So ".98765" adds
      // 987 ms, and ".5" is scaled below to 500 ms.
      if ( numPlaces > 3 )
         numPlaces = 3;
      fractional = Integer.parseInt(partialSecs.substring(0, numPlaces));
      // scale to milliseconds when fewer than three digits are given
      for (int k = numPlaces; k < 3; k++)
         fractional *= 10;
      // The fraction is added to the instant already parsed, so it must run after the whole
      // seconds are set.
      long datetime = date.getTime();
      datetime += fractional;
      date.setTime(datetime);
   }




   /**
    * @param date adjust the date for timezones
    * @param string the formatted string to pull the timezone from
    * @param timezonePos the subscript of the timezone
    */
   private void adjustForTimeZone(Date date, String string, int timezonePos)
   {
      long	offsetHours, offsetMins;

      // The offset after the sign must have the form hh:mm, e.g. "+05:30" gives 5 hours 30
      // minutes. Without ':' the substring call throws.
      String timezone = string.substring(timezonePos + 1);
      int colonPos = timezone.indexOf(':');
      offsetHours = Integer.parseInt(timezone.substring(0, colonPos));
      offsetMins = Integer.parseInt(timezone.substring (colonPos + 1));
      long datetime = date.getTime ();
      // Local time is UTC plus the offset, so a '-' offset is added back: 10:00 at -05:00 is 15:00
      // UTC. "+05:30" subtracts 19,800,000 ms.
      if ( string.charAt (timezonePos) == '-')
         datetime += (offsetHours * 3600000 + offsetMins * 60000);
      else
         datetime -= (offsetHours * 3600000 + offsetMins * 60000);
      date.setTime (datetime);
   }








   /*****************************************************************************/
   /******************************* Utility Methods *****************************/
   /*****************************************************************************/

   /**
	 * converts the data into an XML time instant
	 *
	 * @param	object	the date
	 *
	 * @return	the time instant
	 */
   private String formatTimeInstant(Object object)
   {
	   String dateString = null;
	   if (object != null){
		   // Output is always UTC with milliseconds and a literal 'Z'; a null object gives null.
		   SimpleDateFormat formatter= new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		   formatter.setTimeZone (TimeZone.getTimeZone("UTC"));
		   dateString = formatter.format(object);
	   }
	   return dateString;
   }




   /*****************************************************************************/
   /********************************** Gets & Sets ******************************/
   /*****************************************************************************/

   /**
	 * @return	extracts  the data from the node (as a Date)
	 *
    * @exception	TypeException	unable to construct a date
	 */
   protected Object getData()
      throws TypeException
   {
      // Parsed once and cached in m_data.
      if (m_data == null)
      {
         String inputString = getTextSiblings(m_inNode).trim();
         int				tPos, timezonePos, decimalPos;
         String			dateString, pattern;

         // look for a T to terminate the date and start the time value
         tPos = inputString.indexOf('T');

         // is there a fractional seconds portion?
         decimalPos = inputString.indexOf('.', tPos);

         // is there a timezone
         timezonePos = inputString.indexOf('-', tPos);
         // A '-' after the T is taken as the zone sign first, '+' only when there is none.
         if (timezonePos == -1)
            timezonePos = inputString.indexOf('+', tPos);


         // The whole-seconds part ends at whichever marker comes first; the fraction always
         // precedes the zone.
         if (decimalPos >= 0)
            dateString = inputString.substring(0, decimalPos);
         else if (timezonePos >= 0)
            dateString = inputString.substring(0, timezonePos);
         else
            dateString = inputString;

         pattern = "yyyy-MM-dd'T'HH:mm:ss";

         SimpleDateFormat   formatter = new SimpleDateFormat(pattern);
         // The fields are read as UTC, and the zone offset is applied afterwards by
         // adjustForTimeZone.
         formatter.setTimeZone (TimeZone.getTimeZone ("UTC"));
         try {
            m_data = formatter.parse(dateString);
         } catch (ParseException pe) {
            throw new TypeException(pe);
         }
         // Both adjustments only add milliseconds, so their order does not change the result.
         if (timezonePos >= 0) adjustForTimeZone((Date)m_data, inputString, timezonePos);

         // timezonePos bounds the fraction so the offset digits are not read as seconds.
         if (decimalPos >= 0) adjustForFractionalSeconds((Date)m_data, inputString, decimalPos, timezonePos);
      }

      return m_data;
   }




   /**
	 * converts the data into a SOAP packet
	 *
	 * @param includeTypeAttribute	include the type attribute?
    *
	 * @return	the element
    *
    * @exception	TypeException	unable to convert the data to a SOAP element
	 */
   protected Element getElement(boolean includeTypeAttribute)
	throws TypeException
   {
      if (m_data == null)
         return super.getElement(includeTypeAttribute);

      try
      {
         // m_data is non-null here, so getData returns it without parsing.
         return toXMLElement(m_XSIType, formatTimeInstant(getData()), m_tagName, includeTypeAttribute);
      }
      catch (Throwable t)
      { throw new TypeException(t); }
   }




   /**
	 * serializes the data as an XML time instant
	 *
	 * @return	the serialized data
    *
    * @exception	TypeException
	 */
   public String serialize()
      throws TypeException
   {
      // Always written as UTC, whatever zone the input had.
      return formatTimeInstant(getData());
   }
}
