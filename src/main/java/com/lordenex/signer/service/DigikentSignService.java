/*
 * Handles the document flow for personnel signing. It downloads a base64 document over REST,
 * optionally with an Authorization header. It signs the document attached with EsxlSigner,
 * refusing when the token's subject serial differs from the user's TCKN. It then PUTs the signed
 * bytes and workflow identifiers as JSON to the document's upload URL.
 */
package com.lordenex.signer.service;

import com.lordenex.core.exceptions.VadiException;
import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.EYazismaDocument;
import com.lordenex.signer.dto.PersonnelSignRequest;
import com.lordenex.signer.service.signing.AbstractSigner;
import com.lordenex.signer.service.cms.EsxlSigner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.DatatypeConverter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@Service("digikentSignService")
public class DigikentSignService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DigikentSignService.class);
	
	/**
	 * Uses the RestTemplate bean named "restTemplate".
	 */
	@Autowired
	@Qualifier("restTemplate")
	private RestTemplate restTemplate; 
	
	public byte[] downloadDocument(String url, String auth) {
		return fetchDocument(url, auth);
	}
	
	/**
	 * A null auth sends a plain GET; otherwise the token is sent unchanged as the Authorization
	 * value. The response body must be base64 text, which is decoded into the returned bytes.
	 */
	private byte[] fetchDocument(String url, String auth) {
		String data = null;
		if(Objects.isNull(auth)) {
			data = restTemplate.getForObject(url, String.class);
		}else {
			HttpHeaders headers = authHeaders(auth);
		    HttpEntity request = new HttpEntity<>(headers);
			data = (String) restTemplate.exchange(url, HttpMethod.GET, request, String.class).getBody();
		}
		byte[] file = DatatypeConverter.parseBase64Binary(data);
		if(file==null) {
			LOGGER.error("Doküman indirilemedi!!! {} ", url);
			throw new VadiRuntimeException("Doküman indirilemedi");
		}
		return file;
	}
	
	/**
	 * An anonymous HttpHeaders subclass whose instance initializer sets the header.
	 */
	private static HttpHeaders authHeaders(String authToken) {
		return new HttpHeaders() {{
		     set( "Authorization", authToken);
	    }};
	}
	
	/**
	 * Veriyi seçili token ile imzalar. Token sertifikasındaki TCKN ile
	 * kullanıcının TCKN'si farklıysa işlem durdurulur.
	 */
	public byte[] signWithToken(byte[] data, PersonnelSignRequest digiKentUser) throws ESYAException, SignatureException {
		
		// The signer is built from the selected certificate and the request's timestamp settings.
		AbstractSigner esxlSigner = new EsxlSigner(digiKentUser.getSelectedCertificate(), digiKentUser.getTsSettings());
		
		ECertificate cert = esxlSigner.getCertificate();
		// The comparison runs only when the certificate, its subject serial number and the user's
		// TCKN are all present; if any is missing, signing goes ahead unchecked. Matching is exact
		// string equality, so "123" and " 123" count as a mismatch.
		if(cert != null) { // TCKN karşılaştırması yalnızca her iki değer de mevcutsa yapılır
			if(cert.getSubject().getSerialNumberAttribute() != null) {
				if(digiKentUser.getTckn() != null) {
					if(!cert.getSubject().getSerialNumberAttribute().equals(digiKentUser.getTckn())) {
						LOGGER.error("TCKN Uyuşmazlığı!!! Kullanıcı Tckn:{},  Token Tckn :{} ", digiKentUser.getTckn(), cert.getSubject().getSerialNumberAttribute());
						throw new VadiRuntimeException("İmza Sahibi ile Sisteme giriş yapan kullanıcının TC Kimlik numarası farklı olduğundan işleme devam edilemiyor.");
					}
				}
			}
		}
				
		// Produces an attached signature that embeds the data.
		return esxlSigner.signAttached(data);
	}
	
	/**
	 * Builds the JSON body from only the non-null values. Note that the ebysPaketId argument is
	 * sent under the "currentUser" key.
	 */
	public void uploadSignedDocument(byte[] signedDocument, EYazismaDocument eYazismaDocument, String personelId, String ebysPaketId) {
		String responseMessages = "";
		URL obj;
		try {
			obj = new URL(eYazismaDocument.getUploadURL());
		    HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
		    // Needed before getOutputStream, so that the request can carry a body.
		    conn.setDoOutput(true);		    			
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type", "application/json");	
			JSONObject uploadObj = new JSONObject();
			
			if(eYazismaDocument.getEbysOnayId() != null) {
				uploadObj.put("ebysonay_id", eYazismaDocument.getEbysOnayId());
			}
			
			if(eYazismaDocument.getOnaySirasi() != null) {
				uploadObj.put("onay_sirasi",eYazismaDocument.getOnaySirasi());
			}
			
			if(eYazismaDocument.getEbysDocumentId() != null) {
				uploadObj.put("ebys_document_id", eYazismaDocument.getEbysDocumentId());
			}
			
			if(eYazismaDocument.getEbysDocumentOnayId() != null) {
				uploadObj.put("ebysdocumentOnay_id", eYazismaDocument.getEbysDocumentOnayId());
			}
			
			if(eYazismaDocument.getPaketId() != null) {
				uploadObj.put("ebyspaket_id", eYazismaDocument.getPaketId());
			}
			
			if(eYazismaDocument.getIcerikId() != null) {
				uploadObj.put("icerik_id", eYazismaDocument.getIcerikId());
			}
			
			if(eYazismaDocument.getTableName() != null) {
				uploadObj.put("table_name", eYazismaDocument.getTableName());
			}
			
			if(personelId != null) {
				uploadObj.put("ihr1personel_id", personelId);
			}

			if(eYazismaDocument.getAbpmWorkItemId() != null) {
				uploadObj.put("abpmworkitem_id", eYazismaDocument.getAbpmWorkItemId());
			}
			
			if(signedDocument != null) {
				// The signed bytes are sent in the JSON as a base64 string.
				uploadObj.put("imzaliveri", DatatypeConverter.printBase64Binary(signedDocument));
			}
			
			if(ebysPaketId != null) {
				uploadObj.put("currentUser", ebysPaketId);
			}
			
			StringWriter out = new StringWriter();
		    uploadObj.writeJSONString(out);			
			OutputStream os = conn.getOutputStream();
			// getBytes() without arguments encodes with the platform default charset.
			byte[] byteData = out.toString().getBytes();
			os.write(byteData);
			os.flush();
			
			String jsonString = null; 
			// Any status other than 200 is a failure. Each line of the error body is parsed as a
			// JSON object, and its "message" and "description" are collected before the throw.
			if(conn.getResponseCode()!= 200){
				BufferedReader br = new BufferedReader(new InputStreamReader((conn.getErrorStream())));       
				
				StringBuffer responseMsg = new StringBuffer();
				while ((jsonString = br.readLine()) != null) {
						System.out.println("#### HATA : " + jsonString);
						JSONObject json = (JSONObject) new JSONParser().parse(jsonString);
						responseMsg.append(json.get("message")+ ":" + json.get("description"));					
				}								
				br.close();
				LOGGER.error("Oluşturulamadı : " + responseMsg.toString());
				// This throw, and any JSON parse error, is caught below and rewrapped, so callers
				// always get the generic upload failure with a cause.
				throw new VadiRuntimeException("İmzalana doküman upload edilemedi");
			}else{            	
				// On 200 the response is read line by line and logged only.
				BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

				System.out.println("servisten dönen değer.... \n");
				
				while ((responseMessages = br.readLine()) != null) 
					  LOGGER.info(responseMessages);
				
			}
			conn.disconnect();
			
			
		} catch (Exception e) {
			// Every failure ends here, so the success log below is reached only after a 200
			// response.
			LOGGER.error("Hata:" + e.getLocalizedMessage());			
			throw new VadiRuntimeException("İmzalana doküman upload edilemedi", e);			
		}
		LOGGER.info("EBYS servise basarili yuklendi.");
	}

	
	
	
	/**
	 * A String responseType decodes a base64 body, and byte[] returns the raw body. Any other
	 * class, or a null result, throws VadiException.
	 */
	@Deprecated
	private byte[] fetchDocumentBytes(String file, Class responseType, String auth) throws IOException, VadiException
	{
		byte[] data = null;
		if(responseType.equals(String.class)) {
			String temp = null;
			if(Objects.isNull(auth)) {
				temp = restTemplate.getForObject(file, String.class);
			}else {
				HttpHeaders headers = authHeaders(auth);
			    HttpEntity request = new HttpEntity<>(headers);
				temp = (String) restTemplate.exchange(file, HttpMethod.GET, request, String.class).getBody();
			}
			data = DatatypeConverter.parseBase64Binary(temp);
		}else if(responseType.equals(byte[].class)) {
			if(Objects.isNull(auth)) {
				data = restTemplate.getForObject(file, byte[].class);
			}else {
				HttpHeaders headers = authHeaders(auth);
			    HttpEntity request = new HttpEntity<>(headers);
				data = (byte[]) restTemplate.exchange(file, HttpMethod.GET, request, byte[].class).getBody();
			}
		}
		
		if(data==null) {
	    	throw new VadiException("Doküman indirilemedidata is null");
		}
	  
		return data;
	}
	
	@Deprecated
	public byte[] downloadDocumentBytes(String file, Class responseType, String auth) throws IOException, VadiException{
		return fetchDocumentBytes(file, responseType, auth);
	}
		
	
	private List<String> listLinkedDocuments(String url, String projeName, String folder, String documentId){
		List<String> urls = new ArrayList<String>();
		
		String linkedDocUrl = url.replace(documentId, projeName+ "/" +folder+"/"+documentId);
		System.out.println("linkedDocUrl:"+linkedDocUrl);
		
		String responseData = restTemplate.getForObject(linkedDocUrl, String.class);			
		System.out.println("responseData:"+responseData);
		List<String> docIdList = Arrays.asList(responseData.split("\\s*,\\s*"));
		for (String docId : docIdList) {
			String urlFile = url.replace(documentId, docId);
			System.out.println("url:"+urlFile);
			urls.add(urlFile);
		}
		return urls;
	}
	
}
