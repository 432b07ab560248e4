package com.belronia.mine.BelroniaMineAPI.enums;

/// <summary>
	/// Enumeration defining the power mode of the gateway's receiver
	/// </summary>
	 public enum eGatewayPowerMode {
		 /// <summary>
		 /// Default mode of receiver
		 /// </summary>
		Standard(0),
		 /// <summary>
		 /// Gateway will force receiver into Force_Low_Power mode.
		 /// </summary>
		Force_Low_Power(1),
		 /// <summary>
		 /// Gateway will force receiver into Force_High_Power mode.
		 /// </summary>
		Force_High_Power(2);
		
		private final int _value;
	    private eGatewayPowerMode(int value){ _value = value; }
	    public int Value(){ return _value; }

	    /**
	     * An instance method, so it needs an existing constant to call it on. Returns null outside
	     * 0–2.
	     */
	    public eGatewayPowerMode ToPowerMode(int value)
        {
                    for (eGatewayPowerMode mode : eGatewayPowerMode.values())
                    {
                            if (mode.Value() == value) return mode;
                    }
                    return null;
            }
	}
