package com.belronia.mine.BelroniaMineAPI.enums;

/// <summary>
/// Enumerates the byte of gateway configurations that have values
	 /// </summary>
	 public enum eConfigSection {
		 /// <summary>
		 /// First byte of General section
		 /// </summary>
		General_1(24), //00011000
		 /// <summary>
		 /// Second byte of General section
		 /// </summary>
		General_2(25), //00011001
		 /// <summary>
		 /// First byte of Profile section
		 /// </summary>
		Profile_1(28), //00011100
		 /// <summary>
		 /// Second byte of Profile section
		 /// </summary>
		Profile_2(29); //00011101
		 /**
		  * ToConfig matches on these numbers, so changing one changes which input maps to that
		  * section.
		  */
		 private final int _value;
		    private eConfigSection(int value){ _value = value; }
		    public int Value(){ return _value; }
		    
		    /**
		     * Returns null for anything other than 24, 25, 28 or 29, so callers must check for
		     * null.
		     */
		    public static eConfigSection ToConfig(int value)
	        {
                        for (eConfigSection section : eConfigSection.values())
			{
                                if(section.Value() == value) return section;
			}
			return null;
		
	        }
	}
