/*
 * Static helpers for the trading flow. They compute exchange and member fees from fare models,
 * choosing in-memory current tables or history lookups by comparing the fare date with
 * CommUtil.getExchDate(). They resolve prices from the live quotation maps in QuotationThread or
 * from stored settle prices, and use those prices to value open defer positions. They write
 * entr_flow rows for matches that arrive with no local order record, and send query requests to
 * online exchange nodes through GsiUtil. Shared state lives only in DbMap's in-memory tables and
 * the two caches gHtSettlePrice and gHtLocalOrderNoByAcctNo, which these methods read and fill.
 */
package com.elsatro.gess.product.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_acct_fare_detail;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_fare_model_def;
import com.elsatro.gess.dbmap.item.t_fare_model_detail;
import com.elsatro.gess.dbmap.item.t_his_acct_fare_detail;
import com.elsatro.gess.dbmap.item.t_his_fare_model_detail;
import com.elsatro.gess.dbmap.item.t_his_wh_fare_model_detail;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.item.t_prod_settle_price;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.dbmap.item.t_wh_fare_model_detail;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsSendValPackage;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00361;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00381;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTReqQryDeferFeeRate;
import com.elsatro.gess.product.trade.ids.GsidsTReqQryMatch;
import com.elsatro.gess.product.trade.ids.GsidsTReqQryOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Final class with only static methods and no fields of its own; every call reads or writes shared
 * DbMap tables, the quotation maps or the given connection.
 */
public final class TransUtil {
	
	/**
	 * Returns the per-unit factor that callers multiply by a volume to get a quantity, such as a
	 * weight or the trade balance. The factor is taken from the product definition's measure_unit,
	 * always at scale 3. When variety_type is "3", measure_unit is first divided by 1000 and
	 * rounded to a whole number, so 1000 gives 1.000. Other varieties keep measure_unit itself, so
	 * 1000 gives 1000.000. An unknown product code yields zero. Any exception, such as a
	 * non-numeric measure_unit, is logged and swallowed, and zero is returned.
	 */
	public static BigDecimal HandToGram(String sProdCode){
		
		BigDecimal bd_value = new BigDecimal(0);
		
		try{
			t_prod_code_def pcd=DbMap.memTab_prod_code_def.getProdCodeDef(sProdCode);
			if(pcd==null){
				// Callers multiply by this value, so a missing product makes every derived weight,
				// balance and surplus zero rather than failing.
				return new BigDecimal(0.00);
			}
			if("3".equals(pcd.variety_type)){
				bd_value=new BigDecimal(pcd.measure_unit).divide(new BigDecimal(1000), 0, BigDecimal.ROUND_HALF_UP).setScale(3, BigDecimal.ROUND_HALF_UP);
			}else{
				bd_value=new BigDecimal(pcd.measure_unit).setScale(3, BigDecimal.ROUND_HALF_UP);
			}
		}catch(Exception ex){
			CommUtil.WriteLog(6, ex);
		}
		return bd_value;
	}
	
	/**
	 * Computes one warehouse fee from a single fare model. The fare_date is compared as a string
	 * with the current exchange date. On or after that date the in-memory current table is used;
	 * before it, the history table is read through dbConn. If no row matches the given storage,
	 * the "XXXX" storage row of the same model is tried. The fare mode then picks the base: "1"
	 * uses the exchange balance, "2" the weight and "3" the volume. For example, mode "2" with
	 * rate 0.05 and weight 1000 gives 50.00.
	 */
	public static BigDecimal getWhExchFareValueByFareModelID(
			Connection dbConn,
			String fare_date, 
			String stor_id, 
			String variety_id, 
			String fare_model_id, 
			String wh_fare_type_id, 
			BigDecimal bd_exch_bal,
			BigDecimal bd_weight, 
			BigDecimal bd_volume) throws SQLException, GessException, Exception{
		BigDecimal bd_fare_value=new BigDecimal(0);
		t_wh_fare_model_detail fmd=null;
		t_his_wh_fare_model_detail his_fmd=null;
		
		// The date comparison is lexical, so fare_date must use the same format as the exchange
		// date for the current-or-history choice to be right.
		String wh_exch_date=CommUtil.getExchDate();
		String fare_mode="";
		// With no matching row, fare_mode stays empty and the method returns 0.00 instead of
		// failing.
		String fare_value="0.00";
		if(fare_date.compareTo(wh_exch_date)>=0){
			fmd=DbMap.memTab_wh_fare_model_detail.getWhFareModelDetail(fare_model_id, stor_id, variety_id, wh_fare_type_id);
			if(fmd!=null){
				fare_mode=fmd.fare_mode;
				fare_value=fmd.fare_value;
			}else{
				// fall back to the template entry shared by all storages
				if(!"XXXX".equals(stor_id)){
					fmd=DbMap.memTab_wh_fare_model_detail.getWhFareModelDetail(fare_model_id, "XXXX", variety_id, wh_fare_type_id);
					if(fmd!=null){
						fare_mode=fmd.fare_mode;
						fare_value=fmd.fare_value;
					}
				}
			}
		}else{
			his_fmd=DbMap.memTab_his_wh_fare_model_detail.getHisWhFareModelDetail(dbConn,fare_model_id, fare_date, stor_id, variety_id, wh_fare_type_id);
			if(his_fmd!=null){
				fare_mode=his_fmd.fare_mode;
				fare_value=his_fmd.fare_value;
			}else{
				if(!"XXXX".equals(stor_id)){
					his_fmd=DbMap.memTab_his_wh_fare_model_detail.getHisWhFareModelDetail(dbConn,fare_model_id, fare_date, "XXXX", variety_id, wh_fare_type_id);
					if(his_fmd!=null){
						fare_mode=his_fmd.fare_mode;
						fare_value=his_fmd.fare_value;
					}
				}
			}
		}
		// An unknown mode leaves the fee at zero, the same as a missing row.
		if(fare_mode.length()>0){
			BigDecimal bd_fare_rate=new BigDecimal(fare_value);
			if(fare_mode.compareTo("1")==0){
				bd_fare_value=bd_exch_bal.multiply(bd_fare_rate);
			}else if(fare_mode.compareTo("2")==0){
				bd_fare_value=bd_weight.multiply(bd_fare_rate);
			}else if(fare_mode.compareTo("3")==0){
				bd_fare_value=bd_volume.multiply(bd_fare_rate);
			}
		}
		// The result is rounded half up to two decimals, so 12.345 becomes 12.35.
		return bd_fare_value.setScale(2, BigDecimal.ROUND_HALF_UP);
	
	}
	
	/**
	 * Returns the bourse and member warehouse fees for one account as an ExchFare. The bourse fee
	 * comes from the customer's b_fare_model_id and the member fee from m_fare_model_id. Both use
	 * the same storage, variety, fee type and bases. Unlike the trading fee path, no
	 * bourse-inclusion adjustment is applied here. An unknown account number throws HJ1001 before
	 * any fee lookup.
	 */
	public static ExchFare getWhExchFareValue(
				Connection dbConn, 
				String fare_date, 
				String acct_no, 
				String stor_id, 
				String variety_id, 
				String wh_fare_type_id, 
				BigDecimal bd_exch_bal, 
				BigDecimal bd_weight, 
				BigDecimal bd_volume) throws GessException, Exception{
			
		ExchFare wh_exch_fare=new ExchFare();
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
		if(tci==null){
			throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在");
		}
		
		wh_exch_fare.bd_bourse_fare=getWhExchFareValueByFareModelID(dbConn,
				fare_date,stor_id,variety_id,tci.b_fare_model_id,wh_fare_type_id,bd_exch_bal,bd_weight,bd_volume);
		wh_exch_fare.bd_member_fare=getWhExchFareValueByFareModelID(dbConn,
				fare_date,stor_id,variety_id,tci.m_fare_model_id,wh_fare_type_id,bd_exch_bal,bd_weight,bd_volume);

		return wh_exch_fare;
	}
	/**
	 * Computes one trading fee from a fare model, choosing the current in-memory detail or the
	 * dated history detail by comparing fare_date with the exchange date. Mode "1" multiplies the
	 * exchange balance by the rate. Mode "2" multiplies volume by the product's measure_unit and
	 * then by the rate; for example, volume 2, unit 1000 and rate 0.0001 give 0.20. Mode "3"
	 * multiplies volume by the rate. Any other mode returns 0.00.
	 */
	public static BigDecimal getExchFareValueByFareModelIDAndExchBal(
			Connection dbConn, 
			String acct_no,
			String fare_date, 
			String prod_code, 
			String fare_model_id, 
			String fare_type_id, 
			BigDecimal bd_exch_bal, 
			BigDecimal bd_volume) throws SQLException, GessException{
		BigDecimal bd_fare_value=new BigDecimal(0);
		
		t_fare_model_detail fmd;
		t_his_fare_model_detail his_fmd;
		
		String exch_date=CommUtil.getExchDate();
		String fare_mode="";
		String fare_value="0.00";
		if(fare_date.compareTo(exch_date)>=0){
			// The detail returned here is dereferenced right away, so a fare model with no row for
			// this product and fee type ends in a NullPointerException, not a GessException.
			fmd=DbMap.memTab_fare_model_detail.getFareModelDetail(acct_no, fare_model_id, prod_code, fare_type_id);
			fare_mode=fmd.fare_mode;
			fare_value=fmd.fare_value;
		}else{
			his_fmd=DbMap.memTab_his_fare_model_detail.getHisFareModelDetailByExchDate(dbConn,acct_no, fare_date, fare_model_id, prod_code, fare_type_id);		
			fare_mode=his_fmd.fare_mode;
			fare_value=his_fmd.fare_value;

		}
		BigDecimal bd_fare_rate=new BigDecimal(fare_value);
			 if(fare_mode.equals("1")){
			 	 bd_fare_value=bd_exch_bal.multiply(bd_fare_rate);
			 }else if(fare_mode.equals("2")){
				 t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
				 bd_fare_value=bd_volume.multiply(new BigDecimal(tpcd.measure_unit)).multiply(bd_fare_rate);
			 }else if(fare_mode.equals("3")){
				 bd_fare_value=bd_volume.multiply(bd_fare_rate);
			 }
		return bd_fare_value.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Builds the ExchFare for one trade. It computes the bourse fee from the account's bourse fare
	 * model and a total from its member fare model. The bourse lookup passes an empty account
	 * number, while the member lookup passes acct_no, so any account-level detail can affect only
	 * the member figure. When configuration enables it and the member rate is marked as containing
	 * the bourse rate, the bourse fee is subtracted from that total. For example, a total of 30.00
	 * and a bourse fee of 10.00 give a member fee of 20.00.
	 */
	public static ExchFare getExchFareValueByExchBal(
			Connection dbConn, 
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			BigDecimal bd_exch_bal, 
			BigDecimal bd_volume) throws GessException,Exception{
		
		ExchFare exch_fare = new ExchFare();
		// The volume is kept on the result so callers get it back alongside the two fees.
		exch_fare.bd_volume=bd_volume;

		String bourse_fare_model_id=DbMap.memTab_cust_info.getBourseFareModelID(acct_no);
		String member_fare_model_id=DbMap.memTab_cust_info.getMemberFareModelID(acct_no);
		exch_fare.bd_bourse_fare=getExchFareValueByFareModelIDAndExchBal(
				dbConn,"",fare_date,prod_code,bourse_fare_model_id, fare_type_id, bd_exch_bal, bd_volume);
		
		BigDecimal bd_sum_fare=getExchFareValueByFareModelIDAndExchBal(
				dbConn,acct_no,fare_date,prod_code,member_fare_model_id, fare_type_id, bd_exch_bal, bd_volume);
		
		boolean isContain = false;
		// The containment check runs only when Constant.CFG_TRANS_M_FARE_CONTAIN_B_FARE is set;
		// otherwise the member fee is the full member-model amount even if the model is flagged as
		// containing the bourse fee.
		if (Constant.CFG_TRANS_M_FARE_CONTAIN_B_FARE){
			isContain = getMemberFareRateIsContainBourseFareRate(dbConn,acct_no,fare_date,prod_code,member_fare_model_id,fare_type_id);
		}
		if(isContain){
			exch_fare.bd_member_fare=bd_sum_fare.subtract(exch_fare.bd_bourse_fare);
		}else{
			exch_fare.bd_member_fare = bd_sum_fare;
		}
		return exch_fare;
	}

	/**
	 * Overload that widens an int volume to BigDecimal and delegates to the BigDecimal version.
	 */
	public static ExchFare getExchFareValueByExchBal(
			Connection dbConn, 
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			BigDecimal bd_exch_bal, 
			int i_volume ) throws GessException,Exception{

		return getExchFareValueByExchBal(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, bd_exch_bal, new BigDecimal (i_volume));
	}

	/**
	 * Overload that takes a long volume; the conversion is exact, so large volumes are not
	 * truncated.
	 */
	public static ExchFare getExchFareValueByExchBal(
			Connection dbConn, 
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			BigDecimal bd_exch_bal, 
			long l_volume ) throws GessException,Exception{

		return getExchFareValueByExchBal(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, bd_exch_bal, new BigDecimal (l_volume));
	}

	/**
	 * Overload for a textual volume; a string that is not a valid number throws
	 * NumberFormatException before any fee lookup.
	 */
	public static ExchFare getExchFareValueByExchBal(
			Connection dbConn, 
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			BigDecimal bd_exch_bal, 
			String s_volume ) throws GessException,Exception{

		return getExchFareValueByExchBal(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, bd_exch_bal, new BigDecimal (s_volume));
	}

	/**
	 * Derives the exchange balance as volume × HandToGram(prod_code) × price and then computes
	 * fees from that balance. For example, 2 units with a factor of 1.000 at price 400 give a
	 * balance of 800. If the product is unknown the factor is zero, so the balance is zero and
	 * only volume-based fee modes produce a fee.
	 */
	public static ExchFare getExchFareValueByPrice(
			Connection dbConn, 
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			BigDecimal bd_price, 
			BigDecimal bd_volume ) throws SQLException, GessException, Exception{

		BigDecimal bd_unit=HandToGram(prod_code);
		BigDecimal bd_exch_bal = bd_volume.multiply(bd_unit).multiply(bd_price);
		return getExchFareValueByExchBal(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, bd_exch_bal, bd_volume);
	}

	/**
	 * The double price goes through new BigDecimal(double), which keeps the exact binary value, so
	 * a price like 400.1 carries extra digits into the balance before the fee is rounded to two
	 * places.
	 */
	public static ExchFare getExchFareValueByPrice(
			Connection dbConn,
			String fare_date,
			String acct_no, 
			String prod_code, 
			String fare_type_id, 
			double d_price, 
			int i_volume ) throws SQLException, GessException,Exception{

		return getExchFareValueByPrice(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, new BigDecimal(d_price),new BigDecimal(i_volume));
	}

	/**
	 * Overload for a BigDecimal price with an int volume; it delegates without any rounding of its
	 * own.
	 */
	public static ExchFare getExchFareValueByPrice(
				Connection dbConn,
				String fare_date,
				String acct_no, 
				String prod_code, 
				String fare_type_id, 
				BigDecimal bd_price, 
				int i_volume ) throws SQLException, GessException,Exception{

		return getExchFareValueByPrice(dbConn, fare_date, acct_no, prod_code,
				fare_type_id, bd_price,new BigDecimal(i_volume));
	}
	
	/**
	 * Tells whether the member fee rate already includes the bourse rate. The account-level fare
	 * detail wins: from the in-memory table on or after the exchange date, or from the history
	 * table for an earlier fare_date. When no account row exists, the fare model's contain_bourse
	 * flag is used. An undefined fare model throws HJ1044. Only the exact value "1" yields true;
	 * any other value, including null, yields false.
	 */
	public static boolean getMemberFareRateIsContainBourseFareRate(
			Connection dbConn,
			String acct_no, 
			String fare_date,
			String prod_code, 
			String fare_model_id, 
			String fare_type_id) throws SQLException, GessException{
		
		String exch_date=CommUtil.getExchDate();
		
		t_acct_fare_detail afd;
		t_his_acct_fare_detail hafd;
		
		String contain="0";
		// exch_date is trimmed here before comparing, unlike the other date comparisons in this
		// class, so trailing spaces in the exchange date do not tip the choice toward history.
		if(fare_date.compareTo(exch_date.trim())>=0){
			afd= DbMap.memTab_acct_fare_detail.getAcctFareDetail(acct_no, prod_code, fare_type_id);
			if(afd!=null){
				contain=afd.contain;
			}else{
				t_fare_model_def tfmd=DbMap.memTab_fare_model_def.getFareModelDef(fare_model_id);
				if(tfmd==null){
					throw new GessException(GessErrCode.HJ1044,"费用模板ID["+fare_model_id+"]未定义");
				}
				contain=tfmd.contain_bourse;
			}
		}else{
			hafd=DbMap.memTab_his_acct_fare_detail.getHisAcctFareDetail(fare_date, acct_no, prod_code, fare_type_id);
			if(hafd!=null){
				contain=hafd.contain;
			}else{
				t_fare_model_def tfmd=DbMap.memTab_fare_model_def.getFareModelDef(fare_model_id);
				if(tfmd==null){
					throw new GessException(GessErrCode.HJ1044,"费用模板ID["+fare_model_id+"]未定义");
				}
				contain=tfmd.contain_bourse;
			}
		}
		if("1".equals(contain)){
			return true;
		}
			return false;
	}
	
	
	
	
	
	/**
	 * Calls the stored procedure p_defer_cov_margin_surplus for closing a defer position, passing
	 * the current exchange date, account, product, direction, price and amount. ExchFare is reused
	 * as a carrier: its bourse and member fields receive out parameters 8 and 9, not fees. Out
	 * parameter 10, the total closing surplus, is appended to the caller's sbSurplus as text. The
	 * statement is closed in finally even when execution fails.
	 */
	public static ExchFare getCovMarginAndSurplusByNormal(
			Connection dbConn, 
			String acct_no, 
			char buyOrSell, 
			String prod_code, 
			int cov_amt, 
			BigDecimal bd_cov_price, 
			StringBuffer sbSurplus, 
			boolean enter_account_flag
			) throws SQLException, GessException, Exception{
		CallableStatement cstmt=null;
		ExchFare ef_release_margin = new ExchFare();
		BigDecimal tot_cov_surplus=BigDecimal.ZERO;
		try{
			cstmt=dbConn.prepareCall("{call p_defer_cov_margin_surplus(?,?,?,?,?,?,?,?,?,?)}");
			cstmt.setString(1, CommUtil.getExchDate());
			cstmt.setString(2, acct_no);
			cstmt.setString(3, prod_code);
			cstmt.setString(4, buyOrSell+"");
			cstmt.setBigDecimal(5,bd_cov_price);
			cstmt.setInt(6, cov_amt);
			// Input 7 is always sent as "0"; the enter_account_flag argument is not passed to the
			// procedure.
			cstmt.setString(7, "0");
			cstmt.registerOutParameter(8, java.sql.Types.DOUBLE);
			cstmt.registerOutParameter(9, java.sql.Types.DOUBLE);
			cstmt.registerOutParameter(10, java.sql.Types.DOUBLE);
			cstmt.execute();
			ef_release_margin.bd_bourse_fare = cstmt.getBigDecimal(8);
			ef_release_margin.bd_member_fare = cstmt.getBigDecimal(9);
			tot_cov_surplus=cstmt.getBigDecimal(10);
			// If the procedure leaves out parameter 10 as SQL NULL, getBigDecimal returns null and
			// this call throws NullPointerException.
			sbSurplus.append(tot_cov_surplus.toString());
		}finally{
			if(cstmt!=null)	cstmt.close();
		}
		return ef_release_margin;
	}	
	
	
	/**
	 * Computes the surplus from closing volume units opened at stor_price and matched at
	 * match_price. The weight is HandToGram(prod_code) × volume. For buyOrSell 'b' the result is
	 * (stor_price − match_price) × weight; any other character uses (match_price − stor_price) ×
	 * weight. For example, 'b' with stor 405, match 400 and weight 10 gives 50. The result is not
	 * rounded.
	 */
	public static BigDecimal getCovSurplus(
			Connection dbConn, 
			String prod_code, 
			char buyOrSell, 
			int volume, 
			BigDecimal stor_price, 
			BigDecimal match_price) throws GessException, SQLException{
		BigDecimal cov_surplus = null ;

		BigDecimal bd_prod_util=HandToGram(prod_code);
		BigDecimal bd_prod_weight = bd_prod_util.multiply(new BigDecimal(volume));
		if ('b'==buyOrSell)
			cov_surplus = stor_price.subtract(match_price).multiply(bd_prod_weight);
		else
			cov_surplus = match_price.subtract(stor_price).multiply(bd_prod_weight);
		
		return cov_surplus;
	}
	
	/**
	 * Estimates a defer delivery price from the live defer quotation. The base price is chosen by
	 * the system parameter DeferDeliveryTestPriceBasePrice: "average", "lastClose", or lastSettle
	 * for anything else. The base is then raised by DeferDeliveryTestPriceUpRate, which defaults
	 * to 0.07. For example, lastSettle 400.00 × 1.07 gives 428.00. With no quotation for the
	 * product the result is 0.00.
	 */
	public static BigDecimal getDeferDeliveryPrice(Connection dbConn, String prod_code){
		BigDecimal bd_deli_price = new BigDecimal(0);
        Hashtable<String, GsidsTDeferQuotation> htDeferQuo = QuotationThread.getDeferQuotation();
        GsidsTDeferQuotation quo = htDeferQuo.get(prod_code);
        if (quo!=null){
        	String sBasePrice = DbMap.memTab_system_para.getParaValue("DeferDeliveryTestPriceBasePrice", "lastSettle");
        	String sUpRate = DbMap.memTab_system_para.getParaValue("DeferDeliveryTestPriceUpRate", "0.07");
        	if (sBasePrice.equalsIgnoreCase("average")){
        		bd_deli_price = quo.average.setScale(2, BigDecimal.ROUND_HALF_UP);
        	}
        	else if (sBasePrice.equalsIgnoreCase("lastClose")){
        		bd_deli_price = quo.lastClose.setScale(2, BigDecimal.ROUND_HALF_UP);        		
        	}
        	else{
        		bd_deli_price = quo.lastSettle.setScale(2, BigDecimal.ROUND_HALF_UP);
        	}
        	// A zero base, for example lastSettle before the first settlement, falls back to
        	// lastClose. The equals check works only because the base has just been set to scale
        	// 2.
        	if (bd_deli_price.equals(new BigDecimal("0.00"))){
        		bd_deli_price = quo.lastClose.setScale(2, BigDecimal.ROUND_HALF_UP);
        	}
        	// An empty rate parameter skips the markup, leaving the base price unchanged.
        	if (sUpRate!=null && sUpRate.length()>0){
        		BigDecimal bd_rate = BigDecimal.ONE.add(new BigDecimal(sUpRate));
        		bd_deli_price = bd_deli_price.multiply(bd_rate);
        	}
        }
		return bd_deli_price.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	
	/**
	 * Returns the settle price for a product as of exch_date, after mapping the product code
	 * through changeSettlePriceProdCode. Results are cached in DbMap.gHtSettlePrice under
	 * "exch_date:prod_code", so repeated calls skip the database. On a miss, the query takes the
	 * row at the latest date on or before exch_date whose settle price for that product is
	 * non-zero. No such row throws HJ4002. A cached empty string yields zero.
	 */
	public static BigDecimal getSettlePrice(Connection dbConn, String exch_date, String prod_code) throws SQLException, GessException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BigDecimal bd_settle_price = null;
		String settle_price = null ;
		String sql = "";
		try {
			// The mapping runs before the cache key is built, so products that map to the same
			// code share one cache entry per date.
			prod_code = changeSettlePriceProdCode(prod_code);

			String key = exch_date+":"+prod_code;
			settle_price = DbMap.gHtSettlePrice.get(key);

			if (settle_price==null){
				// The inner select ignores dates whose settle price is zero, so a day without
				// settlement falls back to the previous settled day.
				sql = " select settle_price from prod_settle_price  where exch_date = ( select max(exch_date)                       from prod_settle_price                      where exch_date <= ? "+ 
					  "                      and  settle_price <> 0 "+
					  "                      and  prod_code = ?) "+
					  "  and  prod_code = ? ";
				stmt = dbConn.prepareStatement(sql);
				stmt.setString(1, exch_date);
				stmt.setString(2, prod_code);
				stmt.setString(3, prod_code);
				rs = stmt.executeQuery();
				if(rs.next()) {
					settle_price = rs.getString("settle_price");
					// Only successful lookups are cached; a failure throws each time and is never
					// remembered.
					DbMap.gHtSettlePrice.put(key,settle_price);
				}
				else{
					throw new GessException(GessErrCode.HJ4002,"获取合约代码"+prod_code+"在交易日"+exch_date+"时的结算价出错");
				}
			}
			
		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
		}

		if (settle_price!=null && settle_price.length()>0) {
			bd_settle_price = new BigDecimal(settle_price);
		}
		else
			bd_settle_price = new BigDecimal(0);
		
		return bd_settle_price;
	}

	/**
	 * Maps the spot trade direction to its exchange code; only 'b' and 's' are accepted, and any
	 * other character throws HJ4001.
	 */
	public static String getSpotExchCode(char bs) throws GessException {

		if (bs == 'b')
			return "4011";
		else if (bs == 's')
			return "4012";
		else
			throw new GessException(GessErrCode.HJ4001, "交易方向错误！");

	}
	
	/**
	 * Forward counterpart of getSpotExchCode, with its own pair of codes for 'b' and 's'.
	 */
	public static String getForwardExchCode(char bs) throws GessException {

		if (bs == 'b')
			return "4021";
		else if (bs == 's')
			return "4022";
		else
			throw new GessException(GessErrCode.HJ4001, "交易方向错误！");

	}

	/**
	 * Chooses the defer exchange code from the open/close flag and the direction. Flag '0' uses
	 * one pair of codes. Flags '1' and '2' share a second pair, in which the buy and sell codes
	 * are in the reverse numeric order. An unknown flag throws HJ4003, and an unknown direction
	 * throws HJ4001.
	 */
	public static String getDeferExchCode(char offSetFlag, char bs) throws GessException {

		if ('0'==offSetFlag){
			if ('b'==bs)
				return "4041";
			else if ('s'==bs)
				return "4042";
			else
				throw new GessException(GessErrCode.HJ4001, "交易方向错误！");
		}
		else if ('1'==offSetFlag || '2'==offSetFlag){
			if ('b'==bs)
				return "4044";
			else if ('s'==bs)
				return "4043";
			else
				throw new GessException(GessErrCode.HJ4001, "交易方向错误！");
		}
		else
			throw new GessException(GessErrCode.HJ4003, "开平标志错误！");
		
	}
	
	/**
	 * Chooses the delivery exchange code from deliFlag '1' or '2' and the direction. It reuses
	 * error HJ4003 for an invalid flag, and mendEntrFlow computes deliFlag from the middle flag
	 * before calling here.
	 */
	public static String getDeferDeliveryExchCode(char deliFlag, char bs) throws GessException {

		if ('1'==deliFlag){
			if ('b'==bs)
				return "4045";
			else if ('s'==bs)
				return "4046";
			else
				throw new GessException(GessErrCode.HJ4001, "交易方向错误！");
		}
		else if ('2'==deliFlag ){
			if ('b'==bs)
				return "4047";
			else if ('s'==bs)
				return "4048";
			else
				throw new GessException(GessErrCode.HJ4001, "交易方向错误！");
		}
		else
			throw new GessException(GessErrCode.HJ4003, "开平标志错误！");
	}
	
	/**
	 * Looks up the account number for a customer id in the in-memory customer table and turns a
	 * miss into an empty string, so callers never get null. The connection is not read.
	 */
	public static String getAcctNoByCustId(Connection con, String cust_id) {
		String acct_no = DbMap.memTab_cust_info.getAcctNoByCustId(cust_id);		
		if(acct_no==null)
			return "";
		else
			return acct_no;
	}

	/**
	 * Returns false only when the account's OCMA flag is exactly "0". An unknown customer, or a
	 * flag of null or any other value, counts as OCMA and returns true. The mendEntrFlow variants
	 * rely on this to refuse to guess an account.
	 */
	public static boolean isCustIDOfOCMA(Connection con, String cust_id) throws SQLException,GessException {
		
		String acct_no = TransUtil.getAcctNoByCustId(con, cust_id);
		String ocma_flag = DbMap.memTab_cust_info.getOcmaFlag(acct_no);		
		if("0".equals(ocma_flag))
			return false;
		else
			return true;
	}
	
	/**
	 * Returns the member-side system state from the single system-stat row; a missing row throws
	 * NullPointerException.
	 */
	public static String getSysStateByMember(){
		
		t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();	
		return tss.m_sys_stat;
		
	}

	/**
	 * Returns the bourse-side system state from the same system-stat row as getSysStateByMember.
	 */
	public static String getSysStateByBourse(){
		
		t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();	
		return tss.b_sys_stat;
		
	}
	
	/**
	 * Returns the previous settle price for a product after mapping its code. Market "02" reads
	 * lastSettle from the defer quotation map, "01" from the forward map, and "00" reads lastClose
	 * from the spot map. Without a quote, the in-memory prod_settle_price table is asked for the
	 * current exchange date. The result is rounded to two decimals, or null when no source has a
	 * price. An unknown product throws HJ4004.
	 */
	public static BigDecimal getLastSettlePrice(String sProdCode) throws GessException
	{

		sProdCode = changeSettlePriceProdCode(sProdCode);

		BigDecimal bd_settle_price=null;
		
        // The product definition is looked up by the mapped code, so the mapped code must itself
        // be defined or the method throws.
        t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(sProdCode);
        if(tpcd==null)
        {
        	throw new GessException(GessErrCode.HJ4004,"合约代码["+sProdCode+"]不存在.");
        }
        if("02".equals(tpcd.market_id)){
            Hashtable<String,GsidsTDeferQuotation> ht = QuotationThread.getDeferQuotation();
            GsidsTDeferQuotation quo = ht.get(sProdCode);
            if (quo!=null){
            	bd_settle_price = quo.lastSettle;
            }
        }else if("01".equals(tpcd.market_id)){
            Hashtable<String,GsidsTForwardQuotation> ht = QuotationThread.getForwardQuotation();
            GsidsTForwardQuotation quo = ht.get(sProdCode);
            if (quo!=null){
            	bd_settle_price = quo.lastSettle;
            }
        }else if("00".equals(tpcd.market_id)){
            Hashtable<String,GsidsTSpotQuotation> ht = QuotationThread.getSpotQuotation();
            GsidsTSpotQuotation quo = ht.get(sProdCode);
            if (quo!=null){
            	bd_settle_price = quo.lastClose;
            }
        }
        if (bd_settle_price == null){
        	t_prod_settle_price tpsp = DbMap.memTab_prod_settle_price.getLastSettlePrice(CommUtil.getExchDate(),sProdCode);
        	if(tpsp!=null)
        	{
        		bd_settle_price = new BigDecimal(tpsp.settle_price);
        	}
        }
        
       	if(bd_settle_price ==null )
      		return null;
       	
        return bd_settle_price.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public static String changeSettlePriceProdCode(String sSrcProdCode){
		String sChangeProdCode = DbMap.memTab_system_para.getParaValue("ChangeSettlePriceProdCodeBy"+sSrcProdCode,"");
		if(sChangeProdCode.length()>0){
			return sChangeProdCode;
		}
		return sSrcProdCode;
	}
	
	/**
	 * Returns the latest traded price for a product from the quotation map of its market. The
	 * quote is used only if its quoteDate, trimmed, equals the current exchange date, so a quote
	 * left over from a previous day gives null. Null is also returned for an unknown market id or
	 * a missing quote. The connection is not read.
	 */
	public static BigDecimal getCurrNewPrice(Connection dbConn,String sProdCode) throws GessException, Exception
	{
        t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(sProdCode);
        if(tpcd==null)
        {
        	throw new GessException(GessErrCode.HJ4004,"合约代码["+sProdCode+"]不存在.");
        }

        
        if("00".equals(tpcd.market_id)){
            Hashtable<String,GsidsTSpotQuotation> ht = QuotationThread.getSpotQuotation();
            GsidsTSpotQuotation quo = ht.get(sProdCode);
            if (quo!=null && new String(quo.quoteDate).trim().equals(CommUtil.getExchDate() )){
            	return quo.last;
            }
        }else if("01".equals(tpcd.market_id)){
            Hashtable<String,GsidsTForwardQuotation> ht = QuotationThread.getForwardQuotation();
            GsidsTForwardQuotation quo = ht.get(sProdCode);
            if (quo!=null && new String(quo.quoteDate).trim().equals(CommUtil.getExchDate() )){
            	return quo.last;
            }
        }else if("02".equals(tpcd.market_id)){
            Hashtable<String,GsidsTDeferQuotation> ht = QuotationThread.getDeferQuotation();
            GsidsTDeferQuotation quo = ht.get(sProdCode);
            if (quo!=null && new String(quo.quoteDate).trim().equals(CommUtil.getExchDate() )){
            	return quo.last;
            }
        }
       	return null;
	}
	
	
	/**
	 * Values each open defer position of an account and sums the floating surplus per product.
	 * Each row's weight is HandToGram(prod_code) × remain. Long positions ('1') gain when the
	 * current price rises, and all others gain when it falls. For example, a long position of
	 * weight 10 opened on an earlier day, last settle 398.00 and current price 400.50, gives
	 * 25.00. Rows are skipped when there is no current price, when the price is not positive, or
	 * when no last settle price exists.
	 */
	public static Hashtable<String,BigDecimal> getFloatSurplusByProdCode(Connection dbConn, String sAcctNo) throws GessException, SQLException,Exception{
 	    Hashtable<String,BigDecimal> htAllProdSurplus = new Hashtable<String,BigDecimal> ();
 	    
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String sSql = "";
		try{
			// Every position of the account is read, across all products; filtering happens row by
			// row in the loop below.
			sSql = " select a.prod_code,a.long_short,a.stor_date,a.stor_price,a.remain  from defer_posi_detail a "+
				  " where a.acct_no = ? ";
			   
      		pstmt=dbConn.prepareStatement(sSql);
      		pstmt.setString(1, sAcctNo);
      		String exch_date = CommUtil.getExchDate();
      		rs = pstmt.executeQuery();
      		while(rs.next()){
      			String prod_code = CommUtil.getNvlString(rs, "prod_code");
      			char long_short = CommUtil.getNvlChar(rs, "long_short");
      			String stor_date = CommUtil.getNvlString(rs, "stor_date");
      			BigDecimal bd_stor_price = CommUtil.getNvlBigDecimal(rs, "stor_price");
      			BigDecimal bd_remain = CommUtil.getNvlBigDecimal(rs, "remain");
      			
      			BigDecimal bd_unit=HandToGram(prod_code);
      			BigDecimal bd_weight = bd_unit.multiply(bd_remain);
      			
      			BigDecimal bd_new_price = getCurrNewPrice(dbConn,prod_code);
      			BigDecimal bd_surplus = null;
      			if (bd_new_price != null && bd_new_price.compareTo(BigDecimal.ZERO)>0)
      			{
      				// positions opened today are valued against their own price, older ones against the last settle price
      				if (exch_date.compareTo(stor_date)<=0)
      				{
      					if ('1' == long_short)
      					{
      						bd_surplus = bd_new_price.subtract(bd_stor_price).multiply(bd_weight); 
      					}
      					else
      					{
      						bd_surplus = bd_stor_price.subtract(bd_new_price).multiply(bd_weight); 
      					}
      				}
      				else
      				{
      					BigDecimal bd_last_price = getLastSettlePrice(prod_code);
      					// Skipping here drops the whole row, so an older position without any
      					// settle price adds nothing to its product total instead of failing.
      					if (bd_last_price==null) continue;
      					if ('1' == long_short)
      					{
      						bd_surplus = bd_new_price.subtract(bd_last_price).multiply(bd_weight); 
      					}
      					else
      					{
      						bd_surplus = bd_last_price.subtract(bd_new_price).multiply(bd_weight); 
      					}
      				}
      				
      				// Zero results are left out, so a product whose positions all net to exactly
      				// zero has no key in the map.
      				if (bd_surplus==null || bd_surplus.equals(BigDecimal.ZERO)) continue;
      				
      				// Several position rows for the same product are added together under one key.
      				BigDecimal bdProdSurplus = htAllProdSurplus.get(prod_code);
      				if (bdProdSurplus != null)
      					bdProdSurplus = bdProdSurplus.add(bd_surplus);
      				else
      					bdProdSurplus  = bd_surplus;
      				htAllProdSurplus.put(prod_code, bdProdSurplus);
      			}
      		}
		}finally{
			if(pstmt!=null){
				pstmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
    	return htAllProdSurplus;
	}

	/**
	 * Totals the per-product surpluses from getFloatSurplusByProdCode into one figure; an account
	 * with no valued positions gives zero.
	 */
	public static BigDecimal getFloatSurplus(Connection dbConn, String sAcctNo) throws GessException, SQLException,Exception{
		BigDecimal bd_float_surplus = new BigDecimal(0);
	    Hashtable<String,BigDecimal> htSurplus = getFloatSurplusByProdCode(dbConn,sAcctNo);
	    Enumeration<BigDecimal> enumKeys = htSurplus.elements();
		while (enumKeys.hasMoreElements()){
			bd_float_surplus = bd_float_surplus.add(enumKeys.nextElement());
		}
		return bd_float_surplus;
	}
	
	 
	/**
	 * Ensures an entr_flow row exists for a spot match. If the order number is already recorded,
	 * it only returns an account number: the given one, or else the stored one. Otherwise it
	 * checks the local order number, resolves and validates the account and product, and inserts a
	 * completed row. The row has zero balance, margin and fee, and remain_amount is 0. All checks
	 * run before the insert, so a failed check writes nothing.
	 */
	public static String mendEntrFlow(Connection dbConn,GsidsTSpotMatch TSpotMatch,String acct_no) throws GessException, SQLException,Exception {
		Statement stmt = null;

		try {
			stmt = dbConn.createStatement();

			EntrFlow entrflow = new EntrFlow();
			boolean exist = entrflow.getEntrFlowByOrderNo(dbConn,new String(TSpotMatch.orderNo).trim());
			if (exist) {
				if (acct_no==null||acct_no.length()<=0){
					acct_no = entrflow.acct_no ;
				}
				// An existing row with no account and no account passed in is an error, because
				// the caller needs an account to continue.
				if (acct_no==null||acct_no.length()<=0)
					throw new GessException(GessErrCode.HJ1001,"委托流水表中的客户号不存在.");
				return acct_no;
			}
			
			String local_order_no = MsgUtil.ByteToString(TSpotMatch.localOrderNo).trim();
			String cust_id = MsgUtil.ByteToString(TSpotMatch.clientID).trim();
			// Matches without a local order number are rejected; getAcctNoByOrderCustId later
			// looks accounts up by this value.
			if (local_order_no.length() <= 0)
				throw new GessException(GessErrCode.HJ4005, "本地报单号不能为空.");

			// The account is derived from the customer id only for a customer that is not OCMA.
			// For an OCMA customer the caller must supply the account, since the id alone cannot
			// decide it.
			if (acct_no==null || acct_no.length()<=0){
				if(isCustIDOfOCMA(dbConn, cust_id))
					throw new GessException(GessErrCode.HJ1012,"后补一码多户的委托流水，客户号不能为空.");
				else
					acct_no = getAcctNoByCustId(dbConn,cust_id);
			}
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if(tci==null){
				throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在.");
			}	
			
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(new String(TSpotMatch.instID));
			if (tpcd==null)
				throw new GessException(GessErrCode.HJ4004,"合约代码["+new String(TSpotMatch.instID)+"]不存在");
			
			InsertSql is = new InsertSql("entr_flow");
			is.add("order_no",TSpotMatch.orderNo);
			is.add("local_order_no",TSpotMatch.localOrderNo);
			// Two separate serial numbers are drawn, one for client_serial_no and one for
			// serial_no.
			is.add("client_serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("acct_no", acct_no);
			is.add("cust_id", TSpotMatch.clientID);
			// getSpotExchCode throws for an unknown direction, which also stops the insert.
			is.add("exch_code",getSpotExchCode(TSpotMatch.buyOrSell));
			is.add("market_id",tpcd.market_id);
			is.add("prod_code", TSpotMatch.instID);
			is.add("entr_price", TSpotMatch.price);
			is.add("entr_amount", TSpotMatch.volume);
			is.add("remain_amount",0);
			is.add("offset_flag", "");
			is.add("deli_flag", "");
			is.add("bs", TSpotMatch.buyOrSell);
			is.add("exch_bal", 0);
			is.add("froz_margin", 0);
			is.add("exch_fare",0);
			is.add("cov_type", 0);
			is.add("src_match_no", "");
			is.add("origin_order_no", "");
			is.add("match_type", '1');
			is.add("order_send_type","1");
			is.add("entr_stat",'c');
			is.add("cancel_flag",'1');
			is.add("exch_date",TSpotMatch.matchDate);
			is.add("accept_time", TSpotMatch.matchTime);
			is.add("e_term_type", "11");
			is.add("e_branch_id","");
			is.add("e_teller_id", "");
			is.add("e_trader_id", "");
			is.add("e_exch_time", CommUtil.getExchTime());
			is.add("c_term_type", "");
			is.add("c_teller_id","");
			is.add("c_trader_id","");
			is.add("c_exch_time","");
			is.add("rsp_msg","系统外报单，后补流水");
			
			// The SQL text is built by InsertSql from the collected values and logged before it
			// runs; the insert uses the caller's connection and is not committed here.
			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1,"mendEntrFlow:"+sSql);
			stmt.executeUpdate(sSql);

		} finally{
			if (stmt != null)	stmt.close();
		}
		
		return acct_no;
	}

	/**
	 * Forward-match variant of mendEntrFlow. It follows the same existence check, account
	 * resolution and validation, and writes offset_flag '0' with the forward exchange code.
	 */
	public static String mendEntrFlow(Connection dbConn,GsidsTForwardMatch TForwardMatch,String acct_no) throws GessException, SQLException,Exception {
		Statement stmt = null;

		try {
			stmt = dbConn.createStatement();

			EntrFlow entrflow = new EntrFlow();
			boolean exist = entrflow.getEntrFlowByOrderNo(dbConn,new String(TForwardMatch.orderNo).trim());
			if (exist) {
				if (acct_no==null||acct_no.length()<=0){
					acct_no = entrflow.acct_no ;
				}
				if (acct_no==null||acct_no.length()<=0)
					throw new GessException(GessErrCode.HJ1001,"委托流水表中的客户号不存在.");
				return acct_no;
			}
			
			String local_order_no = MsgUtil.ByteToString(TForwardMatch.localOrderNo).trim();
			String cust_id = MsgUtil.ByteToString(TForwardMatch.clientID).trim();
			if (local_order_no.length() <= 0)
				throw new GessException(GessErrCode.HJ4005, "本地报单号不能为空.");

			// As in the spot variant, an OCMA customer with no account passed in is refused rather
			// than mapped to an account.
			if (acct_no==null || acct_no.length()<=0){
				if(isCustIDOfOCMA(dbConn, cust_id))
					throw new GessException(GessErrCode.HJ1012,"后补一码多户的委托流水，客户号不能为空!.");
				else
					acct_no = getAcctNoByCustId(dbConn,cust_id);
			}
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if(tci==null){
				throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在.");
			}	
			
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(new String(TForwardMatch.instID));
			if (tpcd==null)
				throw new GessException(GessErrCode.HJ4004,"合约代码["+new String(TForwardMatch.instID)+"]不存在");
			
			InsertSql is = new InsertSql("entr_flow");
			is.add("order_no",TForwardMatch.orderNo);
			is.add("local_order_no",TForwardMatch.localOrderNo);
			is.add("client_serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("acct_no", acct_no);
			is.add("cust_id", TForwardMatch.clientID);
			// The forward code depends only on the direction; an invalid direction throws and
			// prevents the insert.
			is.add("exch_code",getForwardExchCode(TForwardMatch.buyOrSell));
			is.add("market_id",tpcd.market_id);
			is.add("prod_code", TForwardMatch.instID);
			is.add("entr_price", TForwardMatch.price);
			is.add("entr_amount", TForwardMatch.volume);
			is.add("remain_amount",0);
			is.add("offset_flag", '0');
			is.add("deli_flag", "");
			is.add("bs", TForwardMatch.buyOrSell);
			is.add("exch_bal", 0);
			is.add("froz_margin", 0);
			is.add("exch_fare",0);
			is.add("cov_type", 0);
			is.add("src_match_no", "");
			is.add("origin_order_no", "");
			is.add("match_type", '1');
			is.add("order_send_type","1");
			is.add("entr_stat",'c');
			is.add("cancel_flag",'1');
			is.add("exch_date",TForwardMatch.matchDate);
			is.add("accept_time", TForwardMatch.matchTime);
			is.add("e_term_type", "11");
			is.add("e_branch_id","");
			is.add("e_teller_id", "");
			is.add("e_trader_id", "");
			is.add("e_exch_time", CommUtil.getExchTime());
			is.add("c_term_type", "");
			is.add("c_teller_id","");
			is.add("c_trader_id","");
			is.add("c_exch_time","");
			is.add("rsp_msg","系统外报单，后补流水");
			
			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1,"mendEntrFlow:"+sSql);
			stmt.executeUpdate(sSql);

		} finally{
			if (stmt != null)	stmt.close();
		}
		
		return acct_no;
	}
	
	/**
	 * Defer-match variant of mendEntrFlow. It stores the match's own offset flag, and the exchange
	 * code is derived from both the offset flag and the direction.
	 */
	public static String mendEntrFlow(Connection dbConn,GsidsTDeferMatch TDeferMatch,String acct_no) throws GessException, SQLException,Exception {
		Statement stmt = null;

		try {
			stmt = dbConn.createStatement();

			EntrFlow entrflow = new EntrFlow();
			boolean exist = entrflow.getEntrFlowByOrderNo(dbConn,new String(TDeferMatch.orderNo).trim());
			if (exist) {
				if (acct_no==null||acct_no.length()<=0){
					acct_no = entrflow.acct_no ;
				}
				if (acct_no==null||acct_no.length()<=0)
					throw new GessException(GessErrCode.HJ1001,"委托流水表中的客户号不存在.");
				return acct_no;
			}
			
			String local_order_no = MsgUtil.ByteToString(TDeferMatch.localOrderNo).trim();
			String cust_id = MsgUtil.ByteToString(TDeferMatch.clientID).trim();
			if (local_order_no.length() <= 0)
				throw new GessException(GessErrCode.HJ4005, "本地报单号不能为空.");
			if (acct_no==null || acct_no.length()<=0){
				if(isCustIDOfOCMA(dbConn, cust_id))
					throw new GessException(GessErrCode.HJ1012,"后补一码多户的委托流水，客户号不能为空.");
				else
					acct_no = getAcctNoByCustId(dbConn,cust_id);
			}
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if(tci==null){
				throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在.");
			}
			
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(new String(TDeferMatch.instID));
			if (tpcd==null)
				throw new GessException(GessErrCode.HJ4004,"合约代码["+new String(TDeferMatch.instID)+"]不存在");
			
			InsertSql is = new InsertSql("entr_flow");
			is.add("order_no",TDeferMatch.orderNo);
			is.add("local_order_no",TDeferMatch.localOrderNo);
			is.add("client_serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("acct_no", acct_no);
			is.add("cust_id", TDeferMatch.clientID);
			// getDeferExchCode rejects offset flags other than '0', '1' or '2' before the row is
			// written.
			is.add("exch_code",getDeferExchCode(TDeferMatch.offsetFlag,TDeferMatch.buyOrSell));
			is.add("market_id",tpcd.market_id);
			is.add("prod_code", TDeferMatch.instID);
			is.add("entr_price", TDeferMatch.price);
			is.add("entr_amount", TDeferMatch.volume);
			is.add("remain_amount",0);
			is.add("offset_flag", TDeferMatch.offsetFlag);
			is.add("deli_flag", "");
			is.add("bs", TDeferMatch.buyOrSell);
			is.add("exch_bal", 0);
			is.add("froz_margin", 0);
			is.add("exch_fare",0);
			is.add("cov_type", 0);
			is.add("src_match_no", "");
			is.add("origin_order_no", "");
			is.add("match_type", '1');
			is.add("order_send_type","1");
			is.add("entr_stat",'c');
			is.add("cancel_flag",'1');
			is.add("exch_date",TDeferMatch.matchDate);
			is.add("accept_time", TDeferMatch.matchTime);
			is.add("e_term_type", "11");
			is.add("e_branch_id","");
			is.add("e_teller_id", "");
			is.add("e_trader_id", "");
			is.add("e_exch_time", CommUtil.getExchTime());
			is.add("c_term_type", "");
			is.add("c_teller_id","");
			is.add("c_trader_id","");
			is.add("c_exch_time","");
			is.add("rsp_msg","系统外报单，后补流水");
			
			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1,"mendEntrFlow:"+sSql);
			stmt.executeUpdate(sSql);

		} finally{
			if (stmt != null)	stmt.close();
		}
		
		return acct_no;
	}
	
	/**
	 * Delivery-application variant of mendEntrFlow. It writes an entry price of 0, and its
	 * deli_flag is derived from the match's middle flag.
	 */
	public static String mendEntrFlow(Connection dbConn,GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch,String acct_no) throws GessException, SQLException,Exception {
		Statement stmt = null;

		try {
			stmt = dbConn.createStatement();

			EntrFlow entrflow = new EntrFlow();
			boolean exist = entrflow.getEntrFlowByOrderNo(dbConn,new String(TDeferDeliveryAppMatch.orderNo).trim());
			if (exist) {
				if (acct_no==null||acct_no.length()<=0){
					acct_no = entrflow.acct_no ;
				}
				if (acct_no==null||acct_no.length()<=0)
					throw new GessException(GessErrCode.HJ1001,"委托流水表中的客户号不存在.");
				return acct_no;
			}
			
			// This message type exposes the local order number as LocalOrderNo, with a capital L,
			// unlike the other match types.
			String local_order_no = MsgUtil.ByteToString(TDeferDeliveryAppMatch.LocalOrderNo).trim();
			String cust_id = MsgUtil.ByteToString(TDeferDeliveryAppMatch.clientID).trim();
			if (local_order_no.length() <= 0)
				throw new GessException(GessErrCode.HJ4005, "本地报单号不能为空.");

			if (acct_no==null || acct_no.length()<=0){
				if(isCustIDOfOCMA(dbConn, cust_id))
					throw new GessException(GessErrCode.HJ1012,"后补一码多户的委托流水，客户号不能为空.");
				else
					acct_no = getAcctNoByCustId(dbConn,cust_id);
			}
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if(tci==null){
				throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在.");
			}	
			
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(new String(TDeferDeliveryAppMatch.instID));
			if (tpcd==null)
				throw new GessException(GessErrCode.HJ4004,"合约代码["+new String(TDeferDeliveryAppMatch.instID)+"]不存在");
			
			// A middleFlag of '1' maps to delivery flag '2'; any other value maps to '1'. The same
			// flag goes into both the exchange code and the deli_flag column.
			char deli_flag = (TDeferDeliveryAppMatch.middleFlag=='1')?'2':'1';
			String sExchCode = getDeferDeliveryExchCode(deli_flag, TDeferDeliveryAppMatch.buyOrSell);
			
			InsertSql is = new InsertSql("entr_flow");
			is.add("order_no",TDeferDeliveryAppMatch.orderNo);
			is.add("local_order_no",TDeferDeliveryAppMatch.LocalOrderNo);
			is.add("client_serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("serial_no", DbMap.memSeq_SerialNo.getSerialNo());
			is.add("acct_no", acct_no);
			is.add("cust_id", TDeferDeliveryAppMatch.clientID);
			is.add("exch_code",sExchCode);
			is.add("market_id",tpcd.market_id);
			is.add("prod_code", TDeferDeliveryAppMatch.instID);
			is.add("entr_price", 0);
			is.add("entr_amount", TDeferDeliveryAppMatch.volume);
			is.add("remain_amount",0);
			is.add("offset_flag", "");
			is.add("deli_flag", deli_flag);
			is.add("bs", TDeferDeliveryAppMatch.buyOrSell);
			is.add("exch_bal", 0);
			is.add("froz_margin", 0);
			is.add("exch_fare",0);
			is.add("cov_type", 0);
			is.add("src_match_no", "");
			is.add("origin_order_no", "");
			is.add("match_type", '1');
			is.add("order_send_type","1");
			is.add("entr_stat",'c');
			is.add("cancel_flag",'1');
			is.add("exch_date",TDeferDeliveryAppMatch.matchDate);
			is.add("accept_time", TDeferDeliveryAppMatch.matchTime);
			is.add("e_term_type", "11");
			is.add("e_branch_id","");
			is.add("e_teller_id", "");
			is.add("e_trader_id", "");
			is.add("e_exch_time", CommUtil.getExchTime());
			is.add("c_term_type", "");
			is.add("c_teller_id","");
			is.add("c_trader_id","");
			is.add("c_exch_time","");
			is.add("rsp_msg","系统外报单，后补流水");
			
			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1,"mendEntrFlow:"+sSql);
			stmt.executeUpdate(sSql);

		} finally{
			if (stmt != null)	stmt.close();
		}
		
		return acct_no;
	}
	
	/**
	 * Returns the commission account for a member from configuration key
	 * COMMISION_ACCT_NO_<member>. The default is "090000" followed by the member id, so member
	 * "1234" gives "0900001234" unless that key is set.
	 */
	public static String getCommisionAcctNo(String sMemberId){
		String sDefault = "090000"+sMemberId;
		return CommUtil.getConfigByString("COMMISION_ACCT_NO_"+sMemberId, sDefault);
	}
	
	/**
	 * Reads the SelfBankNo system parameter, with "0000" when it is not set.
	 */
	public static String getSelfBankNo(){
		return DbMap.memTab_system_para.getParaValue("SelfBankNo", "0000");
	}
	
	/**
	 * Tells whether the account's bank_no equals the configured self bank number. An unknown
	 * account throws HJ1000, and a null bank_no throws NullPointerException.
	 */
	public static boolean isSelfAcctOfBank(String sAcctNo) throws GessException,Exception{
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if(tci==null){
			throw new GessException(GessErrCode.HJ1000,"客户号["+sAcctNo+"]不存在!");
		}
		
		String sSelfBankNo = getSelfBankNo();
		if (tci.bank_no.equals(sSelfBankNo)) return true;
		return false;
	}

	/**
	 * Single-attempt form of the lookup below: with a limit of 1 it queries once and never sleeps.
	 */
	public static String getAcctNoByOrderCustId(Connection dbConn,String sLocalOrderNo) throws GessException, Exception{
		return getAcctNoByOrderCustId(dbConn,sLocalOrderNo,1);
	}

	/**
	 * Finds the account behind a local order number. The cache DbMap.gHtLocalOrderNoByAcctNo is
	 * checked first; on a miss, entr_flow is queried up to iMaxQryNum times. Attempts after the
	 * first wait 500 ms each, so a limit of 3 waits at most 1 second in total. A found account is
	 * cached, and null is returned if no attempt finds a row. A limit of 0 or less skips the query
	 * and returns null.
	 */
	public static String getAcctNoByOrderCustId(Connection dbConn,String sLocalOrderNo,int iMaxQryNum) throws GessException,SQLException, Exception{
		PreparedStatement stmt=null;
		ResultSet rs = null;
		String acct_no=null;
		try {
			acct_no=DbMap.gHtLocalOrderNoByAcctNo.get(sLocalOrderNo);
			if (acct_no==null){
				stmt=dbConn.prepareStatement("select acct_no from entr_flow where local_order_no = ? ");
				stmt.setString(1, sLocalOrderNo);
				// retry while the order flow may not have been written yet
				for(int i=0;i<iMaxQryNum;i++) {
					if(i>0) Thread.sleep(500);
					rs=stmt.executeQuery();
					if(rs.next()){
						acct_no = CommUtil.getNvlString(rs, "acct_no");
						DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, acct_no);
						break;
					}
					// The result set is closed and cleared after each empty attempt, so only the
					// last open one is left for the finally block.
					rs.close();
					rs=null;
				}
			}			
		}finally{
            if(stmt!=null)
                stmt.close();
            if (rs!=null)
                rs.close();
		}
		return acct_no;
	}

	/**
	 * Connection-free lookup. It returns the cached account for the local order number if present;
	 * otherwise, for a customer that is not OCMA, it returns the customer id itself as the account
	 * number. For an OCMA customer with no cache entry it returns null, and the caller must
	 * resolve the account another way.
	 */
	public static String getAcctNoByOrderCustId(String sLocalOrderNo,String sCustId) throws GessException, Exception{
		String sAcctNo = DbMap.gHtLocalOrderNoByAcctNo.get(sLocalOrderNo);
		
		if (sAcctNo != null) 
			return sAcctNo;

		if (!isCustIDOfOCMA(null,sCustId))
			return sCustId;
		
		return null;
	}

	/**
	 * Asks the exchange to resend orders for a member. It sends five query requests to the online
	 * node found for trader type "6": spot ("00"), forward ("01"), and three defer ("02") kinds
	 * covering ordinary, delivery-application and middle-application orders. Each request carries
	 * its own serial number as RootID. If no node is online nothing is sent and no error is
	 * raised, so callers cannot tell the requests were skipped.
	 */
	public static void queryEntrFlow(String sMemberId) throws Exception{

        GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6",sMemberId);
        
        if (node!=null && node.Online){
    		GsidsTReqQryOrder ids = null;
    		
        	ids = new GsidsTReqQryOrder();
       		ids.ApiName = "ReqQrySpotOrder";
       		ids.DataType = "TReqQryOrder";
       		ids.marketID = "00";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
            
       		ids = new GsidsTReqQryOrder();
       		ids.ApiName = "ReqQryForwardOrder";
       		ids.DataType = "TReqQryOrder";
       		ids.marketID = "01";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
            
       		ids = new GsidsTReqQryOrder();
       		ids.ApiName = "ReqQryDeferOrder";
       		ids.DataType = "TReqQryOrder";
       		ids.marketID = "02";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
            
       		ids = new GsidsTReqQryOrder();
       		ids.ApiName = "ReqQryDeferDeliveryAppOrder";
       		ids.DataType = "TReqQryOrder";
       		ids.marketID = "02";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);

       		ids = new GsidsTReqQryOrder();
       		ids.ApiName = "ReqQryMiddleAppOrder";
       		ids.DataType = "TReqQryOrder";
       		ids.marketID = "02";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
        }
	}

	/**
	 * Match counterpart of queryEntrFlow. It sends four match queries (spot, forward, defer and
	 * defer delivery application) to the same kind of node, and silently does nothing when the
	 * node is offline.
	 */
	public static void queryMatchFlow(String sMemberId) throws Exception{

        GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6",sMemberId);
        
        if (node!=null && node.Online){
    		GsidsTReqQryMatch ids = null;
    		
    		ids = new GsidsTReqQryMatch();
    		ids.DataType = "TReqQryMatch";
       		ids.ApiName = "ReqQrySpotMatch";
       		ids.marketID = "00";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);

    		ids = new GsidsTReqQryMatch();
    		ids.DataType = "TReqQryMatch";
       		ids.ApiName = "ReqQryForwardMatch";
       		ids.marketID = "01";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);

    		ids = new GsidsTReqQryMatch();
    		ids.DataType = "TReqQryMatch";
       		ids.ApiName = "ReqQryDeferMatch";
       		ids.marketID = "02";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);

    		ids = new GsidsTReqQryMatch();
    		ids.DataType = "TReqQryMatch";
       		ids.ApiName = "ReqQryDeferDeliveryAppMatch";
       		ids.marketID = "02";
           	ids.memberID = sMemberId;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
        }
	}

	/**
	 * Requests the defer fee rates effective between the two dates from the online type "6" node;
	 * no member id is set on the request, and nothing is sent when the node is offline.
	 */
	public static void queryDeferFee(String sMemberId,String sStartDate,String sEndDate) throws Exception{

        GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6",sMemberId);
        
        if (node!=null && node.Online){
        	GsidsTReqQryDeferFeeRate ids = new GsidsTReqQryDeferFeeRate();
       		ids.ApiName = "ReqQryDeferFeeRate";
       		ids.DataType = "TReqQryDeferFeeRate";
       		ids.effectDateBegin = sStartDate;
       		ids.effectDateEnd = sEndDate;
            ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
            GsiUtil.sendGsiMsg(node, ids);
        }
	}
	
	/**
	 * Sends two storage query packages, 0x00A00361 and 0x00A00381, for one customer and date to
	 * the online node found for trader type "5". Each inner request is rendered to text and
	 * wrapped in a GsidsSendValPackage with a fresh RootID. Unlike the other query senders, an
	 * offline node throws HJ9999.
	 */
	public static void queryStorFlow(String sExchDate,String sMemberId,String sCustId) throws Exception{
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5",sMemberId);
		if (node!=null && node.Online){
			GsidsSendValPackage reqSendValPackage = null ;
			reqSendValPackage = new GsidsSendValPackage();
			reqSendValPackage.tid = "0x00A00361" ;
			Gsids0x00A00361 ids0x00A00361 = new Gsids0x00A00361();
			ids0x00A00361.memberID = sMemberId;
			ids0x00A00361.effectDate = sExchDate;
			ids0x00A00361.clientID = sCustId;
			ids0x00A00361.traderID = node.TraderID;
			reqSendValPackage.buff = ids0x00A00361.toString();
			// The length is the byte count of the text in the platform default charset, which can
			// differ from the character count for non-ASCII content.
			reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;
			reqSendValPackage.RootID = DbMap.memSeq_SerialNo.getSerialNo();		    	
			GsiUtil.sendGsiMsg(node, reqSendValPackage);
			reqSendValPackage = new GsidsSendValPackage();
			reqSendValPackage.tid = "0x00A00381" ;
			Gsids0x00A00381 ids0x00A00381 = new Gsids0x00A00381();
			ids0x00A00381.memberID = sMemberId;
			ids0x00A00381.effectDate = sExchDate;
			ids0x00A00381.clientID = sCustId;
			ids0x00A00381.traderID = node.TraderID;
			reqSendValPackage.buff = ids0x00A00381.toString();
			reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;
			reqSendValPackage.RootID = DbMap.memSeq_SerialNo.getSerialNo();		    	
			GsiUtil.sendGsiMsg(node, reqSendValPackage);
			
		}else{
			throw new GessException(GessErrCode.HJ9999,"未登录交易所");
		}
		
	}
	
	/**
	 * Checks that the terminal type is allowed by the customer's open channels. A null or empty
	 * channel list, or "0", allows every terminal, and terminal type "15" is always allowed.
	 * Otherwise the comma-separated list must contain the terminal type exactly, with no trimming.
	 * For example, "11,12" accepts "12", while "13" or " 12" throws HJ1061. A null sUseTermType
	 * throws NullPointerException once the list is non-empty and not "0".
	 */
	public static void checkOpenChannel(String sOpenChannel, String sUseTermType) throws GessException{
		if (sOpenChannel != null && sOpenChannel.length()>0){
			if (!sOpenChannel.equals("0")){
				if (!sUseTermType.equals("15")){
					String[] splitA =  sOpenChannel.split("\\,");
					
					boolean isOpened = false ;
					for (int i=0; i<splitA.length; i++)
					{
						if (sUseTermType.equals(splitA[i]))
						{
							isOpened = true ;
							break ;
						}
					}
					if (!isOpened)
						throw new GessException(GessErrCode.HJ1061,"客户没有当前渠道的交易权限!");
				}
			}
		}	
	}

	/**
	 * Returns the driver's vendor error code. A negative code is replaced by the SQLState parsed
	 * as an int, so SQLState "23000" gives 23000. A non-numeric SQLState throws
	 * NumberFormatException, and a null one throws it as well.
	 */
	public static int getSqlExceptionCode(SQLException sqle) {
		int iErrCode = sqle.getErrorCode();
		if (iErrCode<0){
			iErrCode = Integer.parseInt(sqle.getSQLState());
		}
		return iErrCode;
	}
	
}
