/*
 * Presale terms for a checkout: deposit agreement, deposit and final-payment phases, validity
 * periods, the current phase and the deposit discount.
 */
package com.sh.wcc.rest.model.checkout;

public class PresaleResponse {
    public AgreementInfo deposit_agreement_info;
    public PhaseDeposit phase_deposit;
    public PhasePayment phase_final_payment;
    public String deposit_explanation;
    public int deposit_validity_period;
    public int remain_order_validity_period;
    public String order_pay_from_datetime;
    public int deposit_phase;
    public float deposit_discount;
    public String format_deposit_discount;

    /**
     * Label and link of the deposit agreement.
     */
    public class AgreementInfo{
        public String agreement_label;
        public String agreement_link;
    }

    /**
     * Deposit phase: code, label, status, explanation and deposit amount, raw and formatted.
     */
    public class PhaseDeposit{
        public String code;
        public String label;
        public String status;
        public String status_label;
        public String explanation;
        public String deposit;
        public String format_deposit;
    }

    /**
     * Final-payment phase with the same fields, plus the final total, raw and formatted.
     */
    public class PhasePayment{
        public String code;
        public String label;
        public String status;
        public String status_label;
        public String explanation;
        public String final_pay_total;
        public String format_final_pay_total;
    }
}
