/*
 * Turns exceptions thrown from web controllers, message handlers and the security layer into a
 * VadiResponse that carries a VadiErrorDTO and an HTTP status. Nearly every handler passes the
 * exception and a chosen status to handleExceptionsWithStatus, which builds the DTO and has
 * generateVadiErrorDTOForException fill in client, server, session and user details and the stack
 * trace. Handlers that Spring calls with only a WebRequest read servlet details from the injected
 * httpServletRequest field. The message-exception handler and resolveException build the DTO
 * themselves, and resolveException writes the JSON straight to the servlet response instead of
 * returning an entity.
 */
package com.lordenex.core.exceptions.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordenex.core.annotations.IgnoreResponseFilter;
import com.lordenex.core.dtos.VadiResponse;
import com.lordenex.core.exceptions.BadRequestAlertException;
import com.lordenex.core.exceptions.dtos.VadiErrorDTO;
import com.lordenex.core.utils.CrunchifyEscapeCharUtility;
import com.lordenex.core.utils.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.messaging.handler.annotation.MessageExceptionHandler;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.csrf.CsrfException;
import org.springframework.validation.BindException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;
import org.springframework.web.servlet.NoHandlerFoundException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/*
 [HttpStatus.UNSUPPORTED_MEDIA_TYPE]: This error is returned when content-type supplied in the
                                      header is incorrect, or invalid.. For e.g. The file is
                                      sent in wrong format or in wrong archive/file extension.

*/

@ControllerAdvice
public class GlobalExceptionHandler extends ResponseEntityExceptionHandler {
	private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);
	/**
	 * Used by handleExceptionsWithStatus to read client and URL details, because the overridden
	 * base-class handlers get only a WebRequest.
	 */
	@Autowired
	HttpServletRequest httpServletRequest;

	/**
	 * Handles exceptions from message-mapping methods and sends the result to the errors topic. No
	 * servlet request exists here, so null is passed and the DTO gets only trace, type and user
	 * id.
	 */
	@MessageExceptionHandler
	@SendTo("/topic/errors")
	public ResponseEntity<?> handleMessageExceptionHandler(Exception ex) {
		VadiErrorDTO vadiError = new VadiErrorDTO(HttpStatus.INTERNAL_SERVER_ERROR, ex);
		vadiError = generateVadiErrorDTOForException(vadiError, null, ex, null);

		log.error("hata", ex.getMessage(), ex);
		VadiResponse vadiResponse = new VadiResponse<>(null, null, vadiError);

		return new ResponseEntity<>(vadiResponse, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Catch-all for any exception no more specific handler matches; it always answers 500. The
	 * httpServletRequest parameter hides the injected field of the same name.
	 */
	@IgnoreResponseFilter
	@ExceptionHandler(Exception.class)
	protected ResponseEntity<VadiResponse> handleCustomAPIException(HttpServletRequest httpServletRequest, HttpServletResponse response, Exception ex, WebRequest request) {
		VadiErrorDTO vadiError = new VadiErrorDTO(HttpStatus.INTERNAL_SERVER_ERROR, ex);
		vadiError = generateVadiErrorDTOForException(vadiError, httpServletRequest, ex, request);
		ex.printStackTrace();
		log.error(CrunchifyEscapeCharUtility.crunchifyJSONEscapeUtil(vadiError.toString()));
		VadiResponse vadiResponse = new VadiResponse<>(null, null, vadiError);

		ResponseEntity<VadiResponse> responseEntity = new ResponseEntity<>(vadiResponse, HttpStatus.INTERNAL_SERVER_ERROR);
		return responseEntity;
	}

	/**
	 * Each override below keeps the status the base class chose for that exception, unless it says
	 * otherwise, and only swaps in the VadiResponse body; the headers argument is dropped.
	 */
	@Override
	protected ResponseEntity<Object> handleMethodArgumentNotValid(final MethodArgumentNotValidException ex, final HttpHeaders headers, HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	@Override
	protected ResponseEntity<Object> handleBindException(final BindException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	@Override
	protected ResponseEntity<Object> handleTypeMismatch(final TypeMismatchException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	@Override
	protected ResponseEntity<Object> handleMissingServletRequestPart(final MissingServletRequestPartException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	@Override
	protected ResponseEntity<Object> handleMissingServletRequestParameter(final MissingServletRequestParameterException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	/**
	 * Spring raises this when a path or query value cannot be converted to the parameter type, for
	 * example "abc" for an int id.
	 */
	@ExceptionHandler(MethodArgumentTypeMismatchException.class)
	public ResponseEntity<Object> handleMethodArgumentTypeMismatch(final MethodArgumentTypeMismatchException ex, final WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.BAD_REQUEST, request);
	}

	/**
	 * Bean-validation failures outside request-body binding, such as on method parameters, are
	 * reported as 400.
	 */
	@ExceptionHandler(ConstraintViolationException.class)
	public ResponseEntity<Object> handleConstraintViolation(final ConstraintViolationException ex, final WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.BAD_REQUEST, request);
	}

	@Override
	protected ResponseEntity<Object> handleNoHandlerFoundException(final NoHandlerFoundException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	/**
	 * Ignores the status passed in and always answers 405.
	 */
	@Override
	protected ResponseEntity<Object> handleHttpRequestMethodNotSupported(final HttpRequestMethodNotSupportedException ex, final HttpHeaders headers, final HttpStatus status,
	final WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.METHOD_NOT_ALLOWED, request);
	}

	/**
	 * Uses the status given by the base class and falls back to 415 only when that status is null.
	 */
	@Override
	protected ResponseEntity<Object> handleHttpMediaTypeNotSupported(final HttpMediaTypeNotSupportedException ex, final HttpHeaders headers, final HttpStatus status, final WebRequest request) {
		return handleExceptionsWithStatus(ex, status == null ? HttpStatus.UNSUPPORTED_MEDIA_TYPE : status, request);
	}

	@Override
	protected ResponseEntity<Object> handleHttpMessageNotReadable(HttpMessageNotReadableException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
		return handleExceptionsWithStatus(ex, status, request);
	}

	@ExceptionHandler(NoSuchElementException.class)
	public ResponseEntity<Object> handleNoSuchElementException(NoSuchElementException ex, WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.NOT_FOUND, request);
	}

	/**
	 * NativeWebRequest extends WebRequest, so it can be passed on unchanged.
	 */
	@ExceptionHandler(BadRequestAlertException.class)
	public ResponseEntity<Object> handleBadRequestAlertException(BadRequestAlertException ex, NativeWebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.BAD_REQUEST, request);
	}

	/**
	 * CSRF failures are reported as 500, not 403 like access denial below.
	 */
	@ExceptionHandler(CsrfException.class)
	public ResponseEntity<Object> handleCsrfException(final CsrfException ex, final WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.INTERNAL_SERVER_ERROR, request);
	}


	@ExceptionHandler(AccessDeniedException.class)
	public ResponseEntity<Object> handleAccessDeniedException(final AccessDeniedException ex, final WebRequest request) {
		return handleExceptionsWithStatus(ex, HttpStatus.FORBIDDEN, request);
	}


	/**
	 * Builds a 401 error body and writes it by hand as JSON to the raw servlet response. Because
	 * the status is 401, generateVadiErrorDTOForException leaves the user id null.
	 */
	public void resolveException(HttpServletRequest request, HttpServletResponse response, Exception exception) throws IOException {

		response.setStatus(HttpStatus.UNAUTHORIZED.value());

		VadiErrorDTO vadiErrorDTO = new VadiErrorDTO(HttpStatus.UNAUTHORIZED, exception);
		vadiErrorDTO = generateVadiErrorDTOForException(vadiErrorDTO, request, exception, null);
		VadiResponse vadiResponse = new VadiResponse<>(null, null, vadiErrorDTO);

		// findAndRegisterModules loads any Jackson modules found on the classpath, so types such
		// as java.time values in the DTO can be written.
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.findAndRegisterModules();
		log.error(CrunchifyEscapeCharUtility.crunchifyJSONEscapeUtil(vadiErrorDTO.toString()));
		PrintWriter out = response.getWriter();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");

		// Echoes the caller's origin back as the allowed CORS origin so a browser on another
		// origin can read this 401 body with credentials. With no referer header no CORS headers
		// are set.
		String refererURI =  request.getHeader("referer") ;
		try {
		    if(refererURI != null){
                // Origin is the referer's scheme and authority
                URI referer = new URI(refererURI);
                refererURI = referer.getScheme() + "://" + referer.getRawAuthority();
                response.setHeader("Access-Control-Allow-Origin",refererURI);
                response.setHeader("Access-Control-Allow-Credentials", "true");
            }

		} catch (URISyntaxException e) {
			// This is the logger inherited from ResponseEntityExceptionHandler, not the class's
			// own log. When the referer cannot be parsed, no CORS headers are set but the body is
			// still written.
			logger.error(e.getMessage());

		}
		out.print(objectMapper.writeValueAsString(vadiResponse));
		out.flush();

	}


	/**
	 * X-Forwarded-For wins over the socket address. Its whole value is returned as is, so behind
	 * several proxies it may be a comma-separated list.
	 */
	private String getRemoteAddr(HttpServletRequest httpServletRequest) {
		String ipAddress = httpServletRequest.getHeader("X-Forwarded-For");
		if (ipAddress == null) {
			ipAddress = httpServletRequest.getRemoteAddr();
		}
		return ipAddress;
	}

	private String getComputerName(String ipAddress) {
		String computerName = null;
		try {
			InetAddress inetAddress = InetAddress.getByName(ipAddress);
			if (inetAddress.isSiteLocalAddress()) {
				computerName = inetAddress.getHostName();
			}
			// A reverse lookup that yields "localhost" is swapped for this machine's canonical
			// host name.
			if (computerName != null && computerName.equalsIgnoreCase("localhost")) {
				computerName = InetAddress.getLocalHost().getCanonicalHostName();
			}
			if (computerName == null || computerName.isEmpty()) {
				computerName = ipAddress;
			}
		} catch (UnknownHostException e) {
		}
		return computerName;
	}




	/**
	 * Fills the given DTO in place and returns it. When httpServletRequest is null, as in the
	 * message handler, only trace, type and user id are set.
	 */
	private VadiErrorDTO generateVadiErrorDTOForException(VadiErrorDTO vadiError, HttpServletRequest httpServletRequest, Exception ex, WebRequest request) {

		if(httpServletRequest != null) {
			String ipAddress = getRemoteAddr(httpServletRequest);
			vadiError.setClientIp(ipAddress);
			vadiError.setComputerName(getComputerName(ipAddress));
			vadiError.setPath(httpServletRequest.getRequestURI());
			vadiError.setUrl(httpServletRequest.getRequestURL().toString());
			// Prefers the WebRequest session id; with no WebRequest it falls back to the session
			// id the client sent.
			vadiError.setSessionId(request != null ? request.getSessionId() : httpServletRequest.getRequestedSessionId());
			// processId is read from a request attribute and stays null when no attribute was set.
			vadiError.setProcessId(httpServletRequest.getAttribute("processId") != null ? httpServletRequest.getAttribute("processId").toString() : null);

			// Holds the server host name and port as seen by the request, for example
			// "api.local:8080", not a resolved IP.
			vadiError.setServerIp(httpServletRequest.getServerName() + ":" + httpServletRequest.getServerPort());

			vadiError.setUserAgent(httpServletRequest.getHeader(HttpHeaders.USER_AGENT));
		}
		vadiError.setTraceMessage(Util.getStackTrace(ex));

		vadiError.setType(ex.getClass().getName());

		// Reads the authenticated name from the current security context; it is null when no
		// authentication is present.
		String name = SecurityContextHolder.getContext().getAuthentication() != null ? SecurityContextHolder.getContext().getAuthentication().getName() : null;
		// The name is recorded only when the DTO status is not 401, so resolveException's
		// responses never carry a user id.
		vadiError.setUserId(vadiError.getStatus() != HttpStatus.UNAUTHORIZED.value() ? name : null);

		return vadiError;
	}

	/**
	 * Shared path for most handlers: the same status goes into the DTO and onto the response, and
	 * request details come from the injected field rather than from the WebRequest.
	 */
	private ResponseEntity<Object> handleExceptionsWithStatus(Exception ex, HttpStatus status, WebRequest request) {
		VadiErrorDTO vadiErrorDTO = new VadiErrorDTO(status, ex);
		vadiErrorDTO = generateVadiErrorDTOForException(vadiErrorDTO, httpServletRequest, ex, request);
		VadiResponse vadiResponse = new VadiResponse<>(null, null, vadiErrorDTO);

		return new ResponseEntity<Object>(vadiResponse, status);
	}
}
