package com.belronia.mine.BelroniaMineAPI.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/// <summary>
/// Enumerates the different sensor types
	 /// </summary>
	 public enum eSensorApplication
     {
		 /// <summary>
		 /// Exposes any 1 Volt DC input
		 /// </summary>
		DC_Voltage_1V(1),
		 /// <summary>
		 /// Exposes temperature data
		 /// </summary>
		Temperature(2),
		 /// <summary>
		 /// Incorporates a reed switch for establishing contact with the Dry Contact Sensor
		 /// </summary>
		Dry_Contact(3),
		 /// <summary>
		 /// The Water_Detection Sensor will report when moisture is sensed by the board
		 /// </summary>
		Water_Detection(4),
		 /// <summary>
		 /// The Activity_Detection SIG detects the presence or absence of movement in the sensor's environment
		 /// </summary>
		Activity_Detection(5),
		 /// <summary>
		 /// Uses a reed switch to detect magnetic proximity.
		 /// </summary>
		Magnetic_Presence(6),		
		 /// <summary>
		 /// Reports back state of a dry contact
		 /// </summary>
		Open_Closed(9),
		 /// <summary>
		 /// This sensor will report the push of a button when pressed
		 /// </summary>
		Button(11),
		 /// <summary>
		 /// This sensor is capable of actuating up to 2 outputs. I.e. Closing relays, powering a valve or fan, applying voltage to a device
		 /// </summary>
		Control_2_Output(12),
		 /// <summary>
		 /// Subscribed data will trigger a numeric local alarm on the board
		 /// </summary>
		Local_Alert(13),
		 /// <summary>
		 /// ID sensor
		 /// </summary>
		ID(14),
		/**
		 * Numbers are not contiguous: 7, 8 and 10, among others, have no constant, and every
		 * lookup returns null for them.
		 */
		Accelerometer_Snapshot(15),
		Accelerometer_Impact_Detection(16),
		Activity_Number(19),
		Accelerometer_Motion_Over_Time(20),
		 /// <summary>
		 /// Exposes lux data
		 /// </summary>
		Lux(21),
		 /// <summary>
		 /// Current sensor reporting over a 20 mA loop
		 /// </summary>
		Current_20mA(22),
		 /// <summary>
		 /// Infrared motion detection
		 /// </summary>
		Infared_Motion(23),
		 /// <summary>
		 /// The Flex sensor reports flex data from an external sensor.
		 /// </summary>
		Flex(24),
		 /// <summary>
		 /// Liquid Tape collects water data based on contact with water and the external Liquid Tape sensor.
		 /// </summary>
		Liquid_Tape_8(26),
		 /// <summary>
		 /// The Light sensor exposes smart light data.
		 /// </summary>
		Light_Detection(27),
		 /// <summary>
		 /// Compass sensor
		 /// </summary>
		Compass(28),
		 /// <summary>
		 /// Humidity in grains per pound
		 /// </summary>
		Humidity_Grains_Per_Pound(30),
		 /// <summary>
		 /// AC voltage up to 500 volts
		 /// </summary>
		AC_Voltage_500(32),
		 /// <summary>
		 /// Vehicle detection sensor
		 /// </summary>
		Vehicle_Detection(33),
		 /// <summary>
		 /// The Carbon Monoxide application reports back to the device presence of carbon monoxide gas
		 /// </summary>
		CO_Gas(34),
		 /// <summary>
		 /// High temperature sensor supported by an external temp sensor.
		 /// </summary>
		High_Temperature(35),
		 /// <summary>
		 /// The liquid tape collects water data based on contact.
		 /// </summary>
		Liquid_Tape_24(36),
		Activity_Timer(42),
		 /// <summary>
		 /// The humidity module responds to thresholds in the humidity and ambient temperature environment.
		 /// </summary>
		Humidity(43),
		 /// <summary>
		 /// The Ranger Extender Sensor is a bridge device that extends a single sensor as a snapshot binary, snapshot count, or edge count sensor.
		 /// </summary>
		Ranger_Extender(45),
		 /// <summary>
		 /// The low temperature module processes low temperature data
		 /// </summary>
		Low_Temperature(46),
		 /// <summary>
		 /// This application will provide 4 counters correlating to 4 contact sets.
		 /// </summary>
		Pulse_Counter_4_Input(47),
		 /// <summary>
		 /// This application covers only 1 contact set.
		 /// </summary>
		Pulse_Counter_1_Input(48),
		 /// <summary>
		 /// Records any variance in weight imposed on the sensor via FSR material
		 /// </summary>
		Seat_Occupancy(51),
		Air_Flow_Detection(52),
		 /// <summary>
		 /// The hydrogen sulfide unit is used to detect H2S gas
		 /// </summary>
		Gas_H2S(56),
		 /// <summary>
		 /// The Voltage Sensor application reports back voltage amount from external source.
		 /// </summary>
		DC_Voltage_50V(59),
		 /// <summary>
		 /// AC Voltage Detect reports whether AC voltage is present.
		 /// </summary>
		AC_Voltage_Detection(64),
		 /// <summary>
		 /// The WaterTemp Sensor reports back the temperature in a water liquid environment.
		 /// </summary>
		Water_Temperature(65),
		 /// <summary>
		 /// This minimal state sensor incorporates a reed switch for establishing contact with its paring.
		 /// </summary>
		Asset(66),
		Ultrasonic_Ranger(67),
		 /// <summary>
		 /// This application will provide 2 counters correlating to 2 contact sets.
		 /// </summary>
		Pulse_Counter_2_Input(69),
		 /// <summary>
		 /// The Resistance sensor reports back the resistance of the target sensor settings.
		 /// </summary>
		Resistance(70),
		 /// <summary>
		 /// The DC voltage sensor reports whether DC voltage is present.
		 /// </summary>
		DC_Voltage_Detection(71),
		 /// <summary>
		 /// This application provides a sensor capable of reporting 0-5.49 volts voltage measurements.
		 /// </summary>
		DC_Voltage_5V(72),
		 /// <summary>
		 /// Filtered Water Counter Sensor detects pulse counts for volumes data
		 /// </summary>
		Filtered_Pulse_Counter_1_Input(73),
		 /// <summary>
		 /// This application provides a sensor capable of reporting 0-10.98 volts.
		 /// </summary>
		DC_Voltage_10V(74),
		Accelerometer_Tilt(75),
		 /// <summary>
		 /// Basic control sensor
		 /// </summary>
		Basic_Control(76),
		 /// <summary>
		 /// This sensor reports back a digital value of 0-1023 based on its resistance to contact with fluid.
		 /// </summary>
		Water_Area(78),
		 /// <summary>
		 /// Pressure sensor up to 50 PSI
		 /// </summary>
		Pressure50PSI(79),
		 /// <summary>
		 /// This Pressure 300PSI is useful for detecting pressure fluctuations through the external pressure sensor.
		 /// </summary>
		Pressure300PSI(82),
		 /// <summary>
		 /// Pressure sensor
		 /// </summary>
		PressureNPSI(83),
		 /// <summary>
		 /// Temperature sensors are very useful for return and supplied duct temperatures.
		 /// </summary>
		DuctTemperature(84),
		 /// <summary>
		 /// The thermocouple application reports back to the device various external thermocouple wire temperature sources.
		 /// </summary>
		Thermocouple(86),
		 /// <summary>
		 /// This is a filtered pulse count sensor. This value proves useful for metering water flow.
		 /// </summary>
		FilteredPulseCounter64(90),
		 /// <summary>
		 /// Four temperature readings in a single sensor.
		 /// </summary>
		Quad_Temperature(92),
		 /// <summary>
		 /// Current sensor from 0 to 20 amps
		 /// </summary>
		CurrentZeroToTwentyAmp(93),
		 /// <summary>
		 /// Current sensor from 0 to 150 amps
		 /// </summary>
		CurrentZeroToOneFiftyAmp(94),
		 /// <summary>
		 /// The Vibration Meter will report back a RMS value of the vibration when a wave cycle exceeds a peak to peak window for 6 consecutive samples.
		 /// The Vibration Meter will report back a RPM value of the vibration when it is attached to a metal surface and a reed switch condition is true.
		 /// </summary>
		VibrationMeter(95),
		 /// <summary>
		 /// The Thermostat is used to control the heating or cooling systems by defining parameters for the action thresholds that are derived by temperature inputs.
		 /// </summary>
		Thermostat(97),
		 /// <summary>
		 /// This is the passive infared motion sensing module for the ALTA.
		 /// </summary>
		Alta_PIR(101),
		 /// <summary>
		 /// Air quality sensor
		 /// </summary>
		Air_Quality(102),
		 /// <summary>
		 /// This is a differential pressure meter.
		 /// </summary>
		Differential_Pressure(103),
		Ultrasonic_Ranger_Industrial(105),
		 /// <summary>
		 /// This Application Responds to a measurable quantity of CO2 gas
		 /// </summary>
		CO2_Meter(106),
		 /// <summary>
		 /// Light sensor application
		 /// </summary>
		Light_Sensor(107),
		 /// <summary>
		 /// Assesses current amounts for 3 phase electricity systems.
		 /// </summary>
		Three_Phase_Current_Meter(109),
		 /// <summary>
		/// The Advanced Vibration Meter, will report back a RMS value of the vibration when a wave cycle exceeds a peak to peak window for 6 consecutive samples.
		/// The Advanced Vibration Meter will report back a RPM value of the vibration when it is attached to a metal surface and a reed switch condition is true.
		/// The Advanced Vibration Meter will report back a Temperature Celsius value.
		/// The Advanced Vibration Meter will report back the number of seconds since power on.
		 /// </summary>
		Advanced_Vibration(111),
		 /// <summary>
		 /// The Voltage Sensor application reports back voltage amount from external source.
		 /// </summary>
		DC_Voltage_200V(113),
		Air_Speed(114),
		 /// <summary>
		 /// The Carbon Monoxide application reports back to the device presence of carbon monoxide gas
		 /// </summary>
		CO_MeterBase(116),
		Car_Detect(119),
		Current_Zero_To_500_Amp(120),
		 /// <summary>
		 /// Voltage meter up to 500 volts
		 /// </summary>
		Voltage_Meter_500(122),
		 /// <summary>
		 /// The Voltage Sensor application reports back voltage amount from 200 volts of external source.
		 /// </summary>
		Voltage_Meter_200_VDC(123);
		
		/**
		 * Each number must stay unique. With a duplicate, maping would keep only the last
		 * constant, while ToApplication would return the first.
		 */
		private final int _value;
	/**
	 * Filled only when getStringValues runs, and returned by reference, so changes made by callers
	 * persist for every later caller.
	 */
	static Map<Integer, String> stringValues = new ConcurrentHashMap<Integer, String>();
		/**
		 * Filled once in the static block below and then only read, through getEnum.
		 */
		static Map<Integer, eSensorApplication> maping = new ConcurrentHashMap<Integer, eSensorApplication>();
		static{ 
			// Enum constants are created before this block runs, so values() is complete here. The
			// two maps are declared above it in the text and are already set; moving them below
			// this block would leave maping null here and throw NullPointerException.
			for(eSensorApplication esensEnum : eSensorApplication.values())
				maping.put(esensEnum._value, esensEnum);
			}

		/**
		 * Rewrites the same keys on every call, so repeated calls leave the map unchanged.
		 * toString() is the enum default here and returns the name.
		 */
		public static Map<Integer, String> getStringValues() 
		{
			for (eSensorApplication value : values()) 
			{
				stringValues.put(value.Value(), value.toString());
			}
			return stringValues;
		}

	    /**
	     * Sorted alphabetically, unlike declaration order or numeric order.
	     */
	    public static String[] toValueArray()
        {
            String[] vals = new String[values().length];
            for (int i = 0; i < vals.length; i++)
                vals[i] = values()[i].name();
            
            Arrays.sort(vals);
            return vals;
        }

            /**
             * Holds every constant's name, like toValueArray, but in ConcurrentHashMap iteration
             * order, which is neither sorted nor by value.
             */
            public static String[] toImplementedValueArray()
            {
                Map<Integer, String> eVals = getStringValues();
                ArrayList<String> AppNames = new ArrayList<String>();
                        for (String eVal : eVals.values())
                        {
                                AppNames.add(eVal);
                        }
                    // The array is sized exactly, so toArray fills and returns this same array.
                    String[] values = new String[AppNames.size()];
                return AppNames.toArray(values);
            }

		/**
		 * Constant-time lookup that gives the same result as ToApplication. Returns null for an
		 * unlisted number.
		 */
		public static eSensorApplication getEnum(int i){ return maping.get(i); }

		    private eSensorApplication(int value){ _value = value; }
		    public int Value(){ return _value; }

		    /**
		     * Linear scan over all constants. Returns null when no constant has this number.
		     */
		    public static eSensorApplication ToApplication(int value)
	        {
		    	for (eSensorApplication app : eSensorApplication.values())
			{
				if(app.Value() == value) return app;
			}
			return null;
		
	        }
	}
