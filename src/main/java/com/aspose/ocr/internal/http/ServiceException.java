package com.aspose.ocr.internal.http;

/**
 * Checked exception that carries a service error code and details alongside the message.
 */
class ServiceException extends Exception
{
    /**
     * Default Constructor
     */
    public ServiceException()
    {
    }

    /**
     * Constructor specifying an error code, details, a message and a cause
     *
     * @param errorCode
     * @param details
     * @param message
     * @param ex
     */
    public ServiceException(int errorCode, String[] details, String message, Throwable ex) {
    	super(message, ex);
        this.message = message;
        this.errorCode = errorCode;
        this.details = details;
    }

    /**
     * Constructor specifying an error code and a message
     *
     * @param errorCode
     * @param message
     */
    public ServiceException(int errorCode, String message) {
        // The message is stored twice because getMessage returns the field, not the superclass
        // value.
        super(message);
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Constructor specifying an error code and details
     *
     * @param errorCode
     * @param details
     * */
    public ServiceException(int errorCode, String[] details) {
        // Without a message, getMessage returns null.
        this.errorCode = errorCode;
        this.details = details;
    }

    /**
     * Returns The error code associated with this error response.
     *
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }

    // Contains detailed message
    private String message;

    // Error code associated with this error response.
    private int errorCode;

    // Complete error details
    private String[] details;

	/**
	 * Returns only the stored field, so a cause's message never shows through.
	 */
	@Override
	public String getMessage() {
		return message;
	}
	  
}
