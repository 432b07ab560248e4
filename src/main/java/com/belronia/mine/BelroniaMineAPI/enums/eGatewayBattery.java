package com.belronia.mine.BelroniaMineAPI.enums;

/// <summary>
	/// Enumerates the battery type of the gateway.
	/// </summary>
	 public enum eGatewayBattery {
		/// <summary>
		/// Line power
		/// </summary>
		Line(3),
		/// <summary>
		/// LiPo / cellular powered device
		/// </summary>
		LiPo_Cellular(12);
		
		private final int _value;
	    private eGatewayBattery(int value){ _value = value; }
	    public int Value(){ return _value; }
	    
	    // Values below 12 map to Line, all others to LiPo_Cellular
	    public static eGatewayBattery ToBattery(int value)
        {
                    // Never returns null, because every int is below 12 or above 11. Negative
                    // values map to Line.
                    for (eGatewayBattery battery : eGatewayBattery.values())
                    {
                            if (battery.Value() == value) return battery;
                            if(value < 12) return eGatewayBattery.Line;
                            if(value > 11) return eGatewayBattery.LiPo_Cellular;
                    }
                    return null;
            }
	}
