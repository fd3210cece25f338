/*
 * Sends print jobs to a local printer chosen by exact name or, when no name is given, to the
 * system default. PDF input arrives as Base64 and is printed through PDFBox. Other input is report
 * text fetched over HTTP from a DirectPrintingServlet URL, encoded as CP857 and sent as raw bytes,
 * either in one piece or in 300-row blocks. listPrinters reports the printers that the lookup can
 * see.
 */
package com.lordenex.signer.service;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.PrintRequest;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service("printerService")
public class PrinterService {

	/**
	 * logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(PrinterService.class);

	@Autowired
	@Qualifier("restTemplate")
	private RestTemplate restTemplate;

	private static HttpHeaders authHeaders(final String token) {
		return new HttpHeaders() {
			{
				set("Authorization", token);
			}
		};
	}

	/**
	 * rapor yazdır.
	 * 
	 * @param printRequest
	 */
	public void print(PrintRequest printRequest) {
		logger.debug("printerName>{}<dynamicPrint>{}<", printRequest.getPrinterName(), printRequest.isDynamicPrint());
		DocFlavor docFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;

		HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

		PrintService service;

		if (!StringUtils.isBlank(printRequest.getPrinterName())) {
			// Only services that accept the AUTOSENSE byte-array flavour with an empty attribute
			// set are searched, and the name must match exactly, including case.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(docFlavor, attributeSet);

			int selectedService = -1;
			for (int i = 0; i < services.length; i++) {
				logger.debug("services[i].getName()-->" + services[i].getName());
				if (services[i].getName().equals(printRequest.getPrinterName())) {
					selectedService = i;
					break;
				}
			}

			if (selectedService == -1) {
				logger.error("Yaz\u0131c\u0131 tan\u0131m\u0131 bulunamad\u0131." + printRequest.getPrinterName());
				throw new VadiRuntimeException("Yaz\u0131c\u0131 tan\u0131m\u0131 bulunamad\u0131 " + printRequest.getPrinterName());
			}
			service = services[selectedService];
		} else {
			service = PrintServiceLookup.lookupDefaultPrintService();
			logger.info("Default Printer Selected...");
		}

		if (printRequest.isPdf()) {
			PDDocument doc = null;
			try {
				// The Base64 payload is decoded in memory, and the PrinterJob is bound to the
				// chosen service before silentPrint, which prints without a dialog.
				doc = PDDocument.load(new ByteArrayInputStream(Base64.decodeBase64(printRequest.getBase64Data())));

				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintService(service);
				doc.silentPrint(job);
				if (null != doc) {
					doc.close();
				}
			} catch (IOException | PrinterException e) {
				throw new VadiRuntimeException("Yazd\u0131rma s\u0131ras\u0131nda hata olu\u015ftu.", e);
			}

		} else {
			if (printRequest.isDynamicPrint()) {

				int currentRow = 0;
				int printedRow = 0;
				int index = 0;
				// print the report in blocks of 300 rows until the server signals the end
				while (true) {

					// Index 0 requests rows 1~300, index 1 rows 301~600 and index 2 rows 601~900,
					// so the ranges do not overlap.
					currentRow = index * 300;

					if (index == 0) {
						currentRow = 1;
					} else {
						currentRow += 1;
					}

					printedRow = (index + 1) * 300;
					String url = printRequest.getUrl() + "DirectPrintingServlet?reportName=" + printRequest.getReportName() + "&reportKeyValue="
							+ printRequest.getReportId() + "&rows=" + currentRow + "~" + printedRow;

					String str = fetchContent(url);
					// A response starting with the #FINITO# prefix ends the loop without printing
					// that block.
					if (str != null && str.startsWith("#FINITO#")) {
						logger.info("Yazd\u0131rma bitti:{} ~  {}", currentRow, printedRow);
						break;
					}
					// Only the first marker character is turned into a carriage return here,
					// whereas the single-request branch also converts a second one.
					str = str.replace("\u00BD", "\r");

					String queuedJobCount = "0";
					DocPrintJob docPrintJob = service.createPrintJob();
					try {
						// The text is re-encoded as CP857 after being decoded as ISO-8859-9 in
						// readStream, so characters missing from CP857 are replaced during
						// encoding.
						docPrintJob.print(new SimpleDoc(str.getBytes("CP857"), docFlavor, null), attributeSet);
					} catch (UnsupportedEncodingException | PrintException ex) {
						throw new VadiRuntimeException("Yazd\u0131rma s\u0131ras\u0131nda hata olu\u015ftu..", ex);
					}
					// wait until the printer queue is empty
					while (true) {
						// Re-reads the service attributes until queued-job-count reads 0, so the
						// next block is fetched only after the printer queue empties. If the
						// attribute is never reported, the value stays 0 and the loop exits on its
						// first pass.
						AttributeSet attributes = service.getAttributes();
						for (Attribute attribute : attributes.toArray()) {
							if (attribute.getName().equals("queued-job-count")) {
								queuedJobCount = attributes.get(attribute.getClass()).toString();
								break;
							}
						}
						if (queuedJobCount.equals("0")) {
							break;
						}
					}
					index++;
				}
			} else {
				DocPrintJob docPrintJob = service.createPrintJob();

				String url = printRequest.getUrl() + "DirectPrintingServlet?reportName=" + printRequest.getReportName() + "&reportKeyValue=" + printRequest.getReportId();
				String str = fetchContent(url);
				// Both marker characters become carriage returns before the whole report is sent
				// as a single job.
				str = str.replace("\u00BD", "\r").replace("\u00BE", "\r");

				try {
					docPrintJob.print(new SimpleDoc(str.getBytes("CP857"), docFlavor, null), attributeSet);

				} catch (UnsupportedEncodingException | PrintException e) {
					throw new VadiRuntimeException("Yazd\u0131rma s\u0131ras\u0131nda hata olu\u015ftu.", e);
				}

			}
		}

	}

	/**
	 * Any IOException while opening or reading the URL is logged with the URL and rethrown as
	 * VadiRuntimeException, so callers see no checked exception from this path.
	 */
	private String fetchContent(String urlStr) {
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			is = url.openStream();
			return readStream(is);
		} catch (IOException e) {
			logger.error(urlStr);
			throw new VadiRuntimeException("Yazd\u0131rma i\u00e7eri\u011fine ula\u015f\u0131lamad\u0131", e);
		}
	}

	/**
	 * get available printers
	 * 
	 * @return
	 */
	public List<String> listPrinters() {
		DocFlavor docFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;

		HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

		PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();

		logger.info("Default Printer is {}", defaultPrintService.getName());
		logger.info("Listing All printers");

		List<String> strList = new ArrayList<>();
		// The default printer is listed first with a label, and it appears again unlabelled among
		// the looked-up services if it supports the flavour.
		strList.add("Default Printer : " + defaultPrintService.getName());

		PrintService[] services = PrintServiceLookup.lookupPrintServices(docFlavor, attributeSet);

		for (int i = 0; i < services.length; i++) {
			strList.add(services[i].getName());
		}
		return strList;
	}

	/**
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public String readStream(InputStream is) throws IOException {
		// Decodes as ISO-8859-9 line by line and appends a line feed after every line, so CRLF
		// endings become LF and non-empty input always ends in a line feed. The stream is closed
		// even on failure, and a null stream gives an empty string.
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-9"));
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

}
