/*
 * Turns the warning, error, info and debug levels of one device's event logger on or off, looking
 * the device up by id through service.deviceManager.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.lc.api.device.Device;

import java.security.InvalidParameterException;

/**
 * Manages logging related operations
 */
public class LoggerManager {

	private SdkService service;
	
	public LoggerManager(SdkService service){
		this.service = service;
	}
	
	public void setWarningLevelEnabled(String deviceId, Boolean enabled) throws InvalidParameterException {
    	
		// A null flag leaves the level unchanged and skips the device lookup, so an unknown id
		// raises no error in that case.
		if (enabled != null){
    		getDevice(deviceId).eventLogger.setWarningLevelEnabled(enabled);
    	}
    	
    }
    
    public void setErrorLevelEnabled(String deviceId, Boolean enabled) throws InvalidParameterException {
    	if (enabled != null){
    		getDevice(deviceId).eventLogger.setErrorLevelEnabled(enabled);
    	}
    }
    
    public void setInfoLevelEnabled(String deviceId, Boolean enabled) throws InvalidParameterException {
    	if (enabled != null){
    		getDevice(deviceId).eventLogger.setInfoLevelEnabled(enabled);
    	}
    }
    
    public void setDebugLevelEnabled(String deviceId, Boolean enabled) throws InvalidParameterException {
    	if (enabled != null){
    		getDevice(deviceId).eventLogger.setDebugLevelEnabled(enabled);
    	}
    }
    
    /**
     * Resolves the id or throws InvalidParameterException, an unchecked exception, naming the
     * missing id; each setter relies on this before touching eventLogger.
     */
    private Device getDevice(String deviceId) throws InvalidParameterException {
    	Device device = service.deviceManager.getDevice(deviceId);
    			
		if (device == null)
		{
			throw new InvalidParameterException("Device not found with device id : "
					+ deviceId);
		}
		
		return device;
    }
}
