package com.belronia.mine.BelroniaMineAPI.enums;

/// <summary>
	 /// Enumeration of base Gateway Message types
	 /// </summary>
	 public enum eGatewayMessageType {
		 /// <summary>
		 /// Data message
		 /// </summary>
		Data(0),
		 /// <summary>
		 /// Sensor Configuration message
		 /// </summary>
		Sensor_Configuration(1),
		 /// <summary>
		 /// Sensor List message
		 /// </summary>
		Sensor_List(2),
		 /// <summary>
		 /// Gateway Configuration Updated message
		 /// </summary>
		Gateway_Configuration_Updated(3),
		 /// <summary>
		 /// Network Was Reset message
		 /// </summary>
		Network_Was_Reset(4),
		 /// <summary>
		 /// Gateway Configuration message
		 /// </summary>
		Gateway_Configuration(8),
		 /// <summary>
		 /// Status Information message
		 /// </summary>
		Status_Information(10),
		 /// <summary>
		 /// Startup message
		 /// </summary>
		Startup_Message(11);
		 private final int _value;
		    private eGatewayMessageType(int value){ _value = value; }
		    public int Value(){ return _value; }


		    /**
		     * Returns null for the gaps 5–7 and 9, and for anything outside 0–11, so check before
		     * use.
		     */
		    public static eGatewayMessageType ToMessageType(int value)
		        {
		                    for (eGatewayMessageType messageType : eGatewayMessageType.values())
				{
		                            if (messageType.Value() == value) return messageType;
				}
				return null;
			
		        }

		    /**
		     * Gives the constant name, for example Startup_Message, not its number.
		     */
		    @Override
		    public String toString()
		    {
		    	return name();
		    }

		    /**
		     * A value with no matching constant makes ToMessageType return null, and this throws
		     * NullPointerException.
		     */
		    public static String toString(int value)
		        {
		    	return eGatewayMessageType.ToMessageType(value).name();
		        }
		}
