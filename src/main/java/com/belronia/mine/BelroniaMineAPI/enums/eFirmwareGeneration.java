/*
 * Names firmware generations by numeric code, with lookup from a code and a list of names.
 */
package com.belronia.mine.BelroniaMineAPI.enums;

public enum eFirmwareGeneration {
		Commercial(1),
		Alta(2),
		Wifi(3); 

	    private final int _value;
	    private eFirmwareGeneration(int value){ _value = value; }
	    public int Value(){ return _value; }
		
		/**
		 * Returns null when no constant has the code, and must be called on some constant.
		 */
		public eFirmwareGeneration toValue(int value) 
		{
			for(eFirmwareGeneration gen : values())
			{
				if (gen.Value() == value)
					return gen;
			}
			
			return null;
		}
		
		/**
		 * Names come in declaration order.
		 */
		public static String[] toValueArray()
		{
			String[] vals = new String[values().length];
			for (int i = 0; i < vals.length; i++)
				vals[i] = values()[i].name();
			
			return vals;
		}
	}
