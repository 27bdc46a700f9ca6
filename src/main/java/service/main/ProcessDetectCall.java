/*
 * Declares two native entry points, resolved from the library that WeService loads when its class
 * is initialised.
 */
package service.main;

public class ProcessDetectCall 
{
	public ProcessDetectCall()
	{
	
	}	
		
	public static native int AddProcessDetect(int bLoop);
	public static native int  DelProcessDetect();
}
