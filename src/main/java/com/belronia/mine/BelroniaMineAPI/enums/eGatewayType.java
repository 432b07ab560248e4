/*
 * Maps gateway hardware types to numeric codes, with a strict and a lenient lookup and a sorted
 * name list.
 */
package com.belronia.mine.BelroniaMineAPI.enums;

import java.util.Arrays;

public enum eGatewayType
{
    USBService(2),
    Ethernet_3_0(7),
    iMetrikCellOpenSIM(8),
    MoWiSensor(11),
    SensorInterfaceBoard(12),
    ModbusGateway(15),
    CGW2Verizon(17),
    CGW2Dev(18),
    IonCellGateway(21),
    CGW3USCellular(22),
    CGW3SprintA(23),
    CGW3GPRSINT(24),
    CGW33gNorthAmerica(25),
    CGW33gInternational(26),
    CGW33gURB(27),    
    USBProService(28),
    LTE(32),
    Ethernet_Gateway_4(33);
	
	
	private final int _value;
	private eGatewayType(int value){ _value = value;}
	public int Value(){ return _value; }
	
	public static String[] toValueArray()
    {
        String[] vals = new String[values().length];
        for (int i = 0; i < vals.length; i++)
            vals[i] = values()[i].name();
        
        // Alphabetical sorting means the order here matches neither declaration order nor the
        // codes.
        Arrays.sort(vals);
        return vals;
    }

	    /**
	     * Strict lookup: only a constant's own code matches, any other code returns null, and it
	     * is an instance method.
	     */
	    public eGatewayType toValue(int value)
        {
		for(eGatewayType gateway : values())
		{
                        if (gateway.Value() == value) return gateway;
		}
		return null;
		
	    }
            
            /**
             * Lenient lookup that never returns null; any unlisted code, such as 5, falls back to
             * USBService.
             */
            public static eGatewayType LookUp(int eGatewayTypeValue)
            {
                switch(eGatewayTypeValue)
                {
                    // Codes 1 and 10 have no constant of their own but still map here, to
                    // USBService and MoWiSensor. So toValue(1) gives null while LookUp(1) gives
                    // USBService.
                    case 1: return USBService;
                    case 2: return USBService;
                    case 7: return Ethernet_3_0;
                    case 8: return iMetrikCellOpenSIM;
                    case 10: return MoWiSensor;
                    case 11: return MoWiSensor;
                    case 12: return SensorInterfaceBoard;
                    case 15: return ModbusGateway;
                    case 17: return CGW2Verizon;
                    case 18: return CGW2Dev;
                    case 21: return IonCellGateway;
                    case 22: return CGW3USCellular;
                    case 23: return CGW3SprintA;
                    case 24: return CGW3GPRSINT;
                    case 25: return CGW33gNorthAmerica;
                    case 26: return CGW33gInternational;
                    case 27: return CGW33gURB;
                    case 28: return USBProService;
                    case 32: return LTE;
                    case 33: return Ethernet_Gateway_4;
                    default: return USBService;
                }
            }
	}
