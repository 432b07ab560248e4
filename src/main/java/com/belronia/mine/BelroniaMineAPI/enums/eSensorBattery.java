package com.belronia.mine.BelroniaMineAPI.enums;

/// <summary>
	/// Enumerates the different types of battery needing to be installed in a sensor.
	 /// </summary>
	 public enum eSensorBattery {
		 /// <summary>
		 /// Line power
		 /// </summary>
		Line(3),
		 /// <summary>
		 /// 1x3V CR2032 Coin Cell
		 /// </summary>
		CR2032(1),
		 /// <summary>
		 /// 2x1.5V AA batteries in series
		 /// </summary>
		AAx2(2),
		 /// <summary>
		 /// 1x1.5V AA battery
		 /// </summary>
		AAx1(6),
		 /// <summary>
		 /// 1x1.5V AA rechargeable battery
		 /// </summary>
		AAx1r(7),
		 /// <summary>
		 /// 1x3V CR123 lithium battery
		 /// </summary>
		CR123(9),
		 /// <summary>
		 /// 1x3V CR2032 Gen 2 Sensor
		 /// </summary>
		G2_CR2032(14),
		 /// <summary>
		 /// 2x1.5V AA Gen 2 Sensor
		 /// </summary>
		G2_AAx2(15),
		 /// <summary>
		 /// 1x1.5V AA Gen 2 Sensor
		 /// </summary>
		G2_AAx1(16);
		 private final int _value;
		    private eSensorBattery(int value){ _value = value; }
		    public int Value(){ return _value; }
		    
		    /**
		     * An instance method, so it must be called on a constant. Returns null for numbers not
		     * listed, such as 4.
		     */
		    public eSensorBattery toValue(int value)
		    {
			    for (eSensorBattery battery : values())
			    {
				    if(battery.Value() == value)
					    return battery;
			    }
			    return null;
		    }
	}
